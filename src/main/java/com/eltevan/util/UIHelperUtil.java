package com.eltevan.util;

import javax.swing.AbstractButton;

public class UIHelperUtil
{
	/**
	 * Sets a button's caption written with '&' before its mnemonic letter ("&Ok"): the text
	 * without the '&' ("&&" stands for '&' itself) and that letter as the mnemonic.
	 */
	public static void setCaption(AbstractButton button, String caption)
	{
		if (button == null)
			return;
		if (caption == null)
		{
			button.setText(null);
			return;
		}
		StringBuilder text = new StringBuilder();
		int mnemonicIdx = -1;
		for (int i = 0; i < caption.length(); i++)
		{
			char c = caption.charAt(i);
			// A trailing '&' has no letter after it and stays in the text. "&&" gives one '&' and
			// marks nothing. Only the first marked letter becomes the mnemonic.
			if (c == '&' && i + 1 < caption.length())
			{
				c = caption.charAt(++i);
				if (c != '&' && mnemonicIdx < 0)
					mnemonicIdx = text.length();
			}
			text.append(c);
		}
		button.setText(text.toString());
		if (mnemonicIdx >= 0)
		{
			// The mnemonic is the letter upper-cased, and the index underlines it in the shown
			// text. For example, "Save && &Exit" shows "Save & Exit" with index 7 on 'E'.
			button.setMnemonic(Character.toUpperCase(text.charAt(mnemonicIdx)));
			button.setDisplayedMnemonicIndex(mnemonicIdx);
		}
	}
}
