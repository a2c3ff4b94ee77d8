/*
 * A PdfEncryption subclass with only a default constructor, used by JLbsPDFWriter.
 */
package com.eltevan.reporting.render.pdf;

import com.lowagie.text.pdf.PdfEncryption;

public class JLbsPDFEncryption extends PdfEncryption{

    public JLbsPDFEncryption() {
        super();
    }
}
