/*
 * A PdfWriter whose setEncryption assigns a fresh JLbsPDFEncryption to the inherited crypto field
 * before delegating to PdfWriter.setEncryption with the same passwords, permissions and type.
 */
package com.eltevan.reporting.render.pdf;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfWriter;

public class JLbsPDFWriter extends PdfWriter{

    public JLbsPDFWriter() {
        super();
    }

    @Override
    public void setEncryption(final byte[] userPassword, final byte[] ownerPassword, final int permissions, final int encryptionType) throws DocumentException {
		crypto = new JLbsPDFEncryption();
        super.setEncryption(userPassword, ownerPassword, permissions, encryptionType);
    }
}
