package com.eltevan.reporting.render.rc;

import com.eltevan.util.JLbsNameValueMap;

import java.security.InvalidParameterException;
import java.util.regex.Pattern;

/**
 * Bir raporun bir operasyon ile birlikte çalıştırılması gerektiğinde kullanılan, bu operasyonun hangi tipte olduğunu ve hangi parametreler ile gerçekleşeceğini betimleyen sınıf.
 */
public class JLbsReportFileOperation {
	private static final String OP_FILE = "file";
	private static final String OP_MAIL = "mailto";
	private static final String OP_EXTRAINFO = "extrainfo";

	/**
	 * Bir rapor sonucunun dosyaya kaydedilmesi için kullanılan operasyon tipi.
	 */
	public static final int OPTYPE_FILE = 1;
	/**
	 * Bir rapor sonucunun bir e-posta hesabına gönderilmesi için kullanılan operasyon tipi.
	 */
	public static final int OPTYPE_MAIL = 2;

	private int m_OpType;
	private JLbsNameValueMap m_Map;
	private String m_DefaultExtension = ".jrd";
	private static Pattern patternSemiColon = Pattern.compile(";");
	private static Pattern patternColon = Pattern.compile(":");
	
	/**
	 * Bu sınıftan bir nesne oluşturulmasını sağlayan yapılandırıcı metodudur.
	 */
	public JLbsReportFileOperation(String parameters) throws Exception {
		m_Map = new JLbsNameValueMap();
		if(parameters == null) {
			throw new InvalidParameterException("The operation parameter can not be null.");
		}

		// Only the prefix is tested, so "filex..." is also taken as a file operation.
		if(parameters.startsWith(OP_FILE)) {
			parseParameters(parameters, OPTYPE_FILE);
		} else if(parameters.startsWith(OP_MAIL)) {
			parseParameters(parameters, OPTYPE_MAIL);
		} else {
			throw new InvalidParameterException("Unsupported operation.");
		}
	}

	/**
	 * The format is "key:value" pairs split on ';'. Anything from ";attachment:" onward is dropped
	 * first. Message and subject are cut out before splitting because they may hold ';' or ':'.
	 * Example: "mailto:a;subject:Hi;message:Body" gives mailto=a, subject=Hi, message=Body.
	 */
	private void parseParameters(String params, int type) {
		m_OpType = type;
		String body = null;
		String subject = null;
		int attachmentIndex = params.indexOf(";attachment:");
		if(attachmentIndex != -1) {
			params = params.substring(0, attachmentIndex);
		}
		// The message is searched for before the subject, so a subject placed after the message
		// ends up inside the message text.
		int messageIndex = params.indexOf(";message:");
		if(messageIndex != -1) {
			// The +1 skips the leading ';'. The kept text starts with "message:", and substring(8)
			// strips it below.
			body = params.substring(messageIndex + 1);
			params = params.substring(0, messageIndex);
		}
		int subjectIndex = params.indexOf(";subject:");
		if(subjectIndex != -1) {
			// The kept text starts with "subject:", which is also 8 characters long.
			subject = params.substring(subjectIndex + 1);
			params = params.substring(0, subjectIndex);
		}
		String[] tokens = patternSemiColon.split(params);
		for(int i = 0; i < tokens.length; i++) {
			 String token = tokens[i].trim();
			 String[] values = patternColon.split(token, 2);
			 // Split with limit 2, so values may contain ':'. A token without ':' maps to "". When
			 // a key repeats, the value set last is the one kept.
			 m_Map.setValue(values[0], values.length > 1 ? values[1] : "");
		}
		if(body != null && body.length() >= 8) {
			String message = body.substring(8);
			// Only a trailing ";mailtofromserver:" marker is removed, and it is cut at its last
			// occurrence.
			if(message.endsWith(";mailtofromserver:")) {
				message = message.substring(0, message.lastIndexOf(";mailtofromserver:"));
			}
			m_Map.setValue("message", message);
		}
		if(subject != null && subject.length() >= 8) {
			m_Map.setValue("subject", subject.substring(8));
		}
	}

	/**
	 * Operasyon tipini alır.
	 * @see #OPTYPE_FILE
	 * @see #OPTYPE_MAIL
	 */
	public int getOpType() {
		return m_OpType;
	}

	/**
	 * Operasyon tipini oluşturur.
	 * @see #OPTYPE_FILE
	 * @see #OPTYPE_MAIL
	 */
	public void setOpType(int opType) {
		this.m_OpType = opType;
	}

	/**
	 * Dosya tipli operasyonların gerçekleşmesi için kullanılan dosya adlarını alır.
	 * @see #OPTYPE_FILE
	 */
	public String getFileName() {
		Object o = m_Map.getValue(OP_FILE);
		// With no "file" key this falls back to "LbsReport" plus the current default extension,
		// for example "LbsReport.jrd".
		return o != null ? o.toString() : "LbsReport" + m_DefaultExtension;
	}

	/**
	 * Eposta tipli operasyonların gerçekleşmesi için kullanılan alıcıların e-posta adreslerini alır. 
	 * @see #OPTYPE_MAIL
	 */
	public String getMailAddress() {
		Object o = m_Map.getValue(OP_MAIL);
		return o != null ? o.toString() : null;
	}

	/**
	 * Dosya veya eposta tipli operasyonların gerçekleşmesi için kullanılan ekstra parametrelerin alır.
	 */
	public String getExtraInfo() {
		Object o = m_Map.getValue(OP_EXTRAINFO);
		return o != null ? o.toString() : null;
	}

	/**
	 * Eposta tipli operasyonların gerçekleşmesi için kullanılan gönderenin e-posta adreslerini alır. 
	 */
	public String getMailSender() {
		Object o = m_Map.getValue("from");
		return o != null ? o.toString() : null;
	}

	/**
	 * Eposta tipli operasyonların gerçekleşmesi için kullanılan e-posta konu başlığını alır. 
	 */
	public String getMailSubject() {
		Object o = m_Map.getValue("subject");
		return o != null ? o.toString() : null;
	}

	/**
	 * Eposta tipli operasyonların gerçekleşmesi için kullanılan SMTP sunucu adresini alır. 
	 */
	public String getMailServer() {
		Object o = m_Map.getValue("server");
		return o != null ? o.toString() : null;
	}

	/**
	 * Eposta tipli operasyonların gerçekleşmesi için kullanılan IMAP sunucu adresini alır. 
	 */
	public String getImapServer() {
		Object o = m_Map.getValue("imapserver");
		return o != null ? o.toString() : null;
	}

	/**
	 * Eposta tipli operasyonları gönderirken IMAP'e ssl ile bağlanma değerini alır. 
	 */
	public String getImapSSL() {
		Object o = m_Map.getValue("imapssl");
		return o != null ? o.toString() : null;
	}

	/**
	 * Eposta tipli operasyonlar gerçekleşirken SMTP portu değerini alır. 
	 */
	public String getMailPort() {
		Object o = m_Map.getValue("port");
		return o != null ? o.toString() : null;
	}

	/**
	 * Eposta tipli operasyonları gönderirken IMAP portu değerini alır. 
	 */
	public String getImapPort() {
		Object o = m_Map.getValue("imapport");
		return o != null ? o.toString() : null;
	}

	/**
	 * Eposta tipli operasyonlar gerçekleşirken SMTP sunucusunun kendi sitemine e-posta atmaya çalışıyorsa Authentication parameters değerini alır. 
	 */
	public String getMailAuthentication() {
		Object o = m_Map.getValue("auth");
		return o != null ? o.toString() : null;
	}

	/**
	 * Eposta tipli operasyonlar gerçekleşirken ssl bağlantısının yapılıp yapılmayacağı ile ilgili değeri alır. 
	 */
	public String getMailOpenTls() {
		Object o = m_Map.getValue("opentls");
		return o != null ? o.toString() : null;
	}

	/**
	 * Eposta tipli operasyonlar gerçekleşirken gönderen ismi ve şifresi doğrulanması gerektiğinde gönderen ismi değerini alır. 
	 */
	public String getMailUsername() {
		Object o = m_Map.getValue("user");
		return o != null ? o.toString() : null;
	}

	/**
	 * Eposta tipli operasyonlar gerçekleşirken gönderen ismi ve şifresi doğrulanması gerektiğinde gönderen şifresi değerini alır. 
	 */
	public String getMailPassword() {
		Object o = m_Map.getValue("pass");
		return o != null ? o.toString() : null;
	}

	/**
	 * Eposta tipli operasyonlar gerçekleşirken gönderilecek epostanız için kullanılan mesaj içeriğini alır. 
	 */
	public String getMailMessage() {
		Object o = m_Map.getValue("message");
		return o != null ? o.toString() : null;
	}

	/**
	 * Eposta ya da dosya tipli operasyonlar gerçekleşirken oluşturulacak kriptolu dosya için şifre parametresi değerini alır. 
	 */
	public String getFilePassword() {
		Object o = m_Map.getValue("filepass");
		return o != null ? o.toString() : null;
	}
	
	/**
	 * Dosya ya da eposta tipli operasyon parametrelerini oluşturur. 
	 */
	public void setValue(String propName, Object value) {
		m_Map.setValue(propName, value);
	}

	/**
	 * Varsayılan dosya uzantısını alır. 
	 */
	public String getDefaultExtension() {
		return m_DefaultExtension;
	}

	/**
	 * Varsayılan dosya uzantısını oluşturur. 
	 */
	public void setDefaultExtension(String defaultExtension) {
		this.m_DefaultExtension = defaultExtension;
	}
}
