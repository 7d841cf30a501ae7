/*
 * Serializable wrapper for a list of recorded files. The second constructor keeps the passed list
 * itself, not a copy.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public final class RecordedFileList implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public ArrayList<RecordedFile> files = new ArrayList<RecordedFile>();
	
	public RecordedFileList() {
	}
	
	public RecordedFileList(ArrayList<RecordedFile> files) {
		this.files = files;
	}
}
