/*
 * Raw list of folder entries with lookup by position or folder path, and trimming from the front.
 * Elements that are not JLbsIDEFolder are skipped.
 */
package com.eltevan.customization.report.misc;

import com.eltevan.util.JLbsStringUtil;

import java.util.ArrayList;

public class JLbsIDEFolderList extends ArrayList {

	public JLbsIDEFolder getFolder( int index ) {
		if ( index >= 0 && index < size() ) {
			Object o = get(index);
			if ( o instanceof JLbsIDEFolder ) {
				return (JLbsIDEFolder)o;
			}
		}
		return null;
	}
	
	public int indexOf(String path) {
		// A null or empty path always gives -1; otherwise the index of the first entry whose path
		// compares equal, or -1 if none matches.
		if ( path != null && path.length() > 0 ) {
			int index;
			Object o;
			JLbsIDEFolder file;
			
			for ( index = 0; index < size(); index++ ) {
				o = get(index);
				if ( o instanceof JLbsIDEFolder ) {
					file = (JLbsIDEFolder)o;
					if ( JLbsStringUtil.areEqual(file.getFolderPath(), path) ) {
						return index;
					}
				}
			}
			return -1;
		}
		return -1;
	}

	public JLbsIDEFolder getFolder(String path) {
		return getFolder( this.indexOf(path) );
	}

	public void dropItemsTillCount( int itemCount ) {
		int size = this.size();
		// Removes entries from index 0 until at most itemCount remain: seven entries with a count
		// of 5 lose the first two. A negative count removes nothing.
		while ( size > itemCount && itemCount >= 0 ) {
			this.remove( 0 );
			size = this.size();
		}
	}
}
