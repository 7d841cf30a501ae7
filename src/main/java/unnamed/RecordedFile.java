/*
 * Serializable list item pairing a file with a selection flag. The second constructor keeps only
 * the file and starts it unselected.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;

public final class RecordedFile implements Serializable {
	private static final long serialVersionUID = 1L;

	public boolean selected;
	public File file;
	
	public RecordedFile() {
	}
	
	public RecordedFile(File file, boolean hasId, String imagePath,
			boolean saved, boolean canShowDeleteButton) {
		this.file = file;
		this.selected = false;
	}
}
