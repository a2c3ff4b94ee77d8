package com.eltevan.customization.report.customize.wizard;

/**
 * The wizard pages use the designer's ordering of named items without an import.
 */
class NamedItemComparator extends com.eltevan.customization.report.design.NamedItemComparator
{
}
