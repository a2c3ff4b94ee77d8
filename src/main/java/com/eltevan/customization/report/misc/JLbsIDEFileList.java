/*
 * Raw list of file entries, with lookup by position and by file path. Elements that are not
 * JLbsIDEFile are skipped by these lookups.
 */
package com.eltevan.customization.report.misc;

import com.eltevan.util.JLbsStringUtil;

import java.util.ArrayList;

public class JLbsIDEFileList extends ArrayList {

	public JLbsIDEFile getFile( int index ) {
		if ( index >= 0 && index < size() ) {
			Object o = get(index);
			if ( o instanceof JLbsIDEFile ) {
				return (JLbsIDEFile)o;
			}
		}
		// Returns null for an out-of-range index as well as for an element of another type.
		return null;
	}
	
	public int indexOf(String path) {
		// A null or empty path never matches; otherwise the first entry whose path compares equal
		// wins, and -1 means no match.
		if ( path != null && path.length() > 0 ) {
			int index;
			Object o;
			JLbsIDEFile file;
			
			for ( index = 0; index < size(); index++ ) {
				o = get(index);
				if ( o instanceof JLbsIDEFile ) {
					file = (JLbsIDEFile)o;
					if ( JLbsStringUtil.areEqual(file.getFilePath(), path) ) {
						return index;
					}
				}
			}
			return -1;
		}
		return -1;
	}

	public JLbsIDEFile getFile(String path) {
		// When the path is not found, the index is -1, which getFile(int) turns into null.
		return getFile( this.indexOf(path) );
	}

}
