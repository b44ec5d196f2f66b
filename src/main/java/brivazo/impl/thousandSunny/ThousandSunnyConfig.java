/*
 * Reads single values from a JSON settings file in the app's private files directory, through one
 * shared instance. Each getter checks that the file exists at its absolute path, then re-reads and
 * parses the whole file through the file service. When the file, the key or the parse is missing
 * or fails, the getter returns a fixed default, so callers always get a value and edits to the
 * file show up on the next call.
 */
package brivazo.impl.thousandSunny;

import android.content.Context;

import org.json.JSONObject;

public class ThousandSunnyConfig {

	final protected String thousandSunnyConfigFileName;
	final protected String thousandSunnyConfigPath;
	protected FileService fileService;
	protected static ThousandSunnyConfig thousandSunnyConfig;

	private ThousandSunnyConfig(Context context) {
		fileService = FileService.getInstance(context);
		thousandSunnyConfigFileName = "ThousandSunnyConfig.json";
		thousandSunnyConfigPath = context.getFilesDir().getAbsolutePath()
				+ "/" + thousandSunnyConfigFileName;
	}

	public String getThousandSunnyConfigFileName() {
		return thousandSunnyConfigFileName;
	}

	/**
	 * Synchronized so only one instance is ever built; the context from the first call is the one
	 * kept, and later contexts are ignored.
	 */
	public static synchronized ThousandSunnyConfig getInstance(Context context) {
		if (thousandSunnyConfig == null)
			thousandSunnyConfig = new ThousandSunnyConfig(context);
		return thousandSunnyConfig;
	}

	public boolean fileIsExists() {
		return fileService.fileIsExists(thousandSunnyConfigPath);
	}

	public JSONObject getData() {
		JSONObject json = null;
		if (fileService.fileIsExists(thousandSunnyConfigPath)) {
			try {
				json = new JSONObject(
						fileService.readDateFile(thousandSunnyConfigFileName));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	public boolean getBoolean(String key) {
		boolean value = false;
		if (fileService.fileIsExists(thousandSunnyConfigPath)) {
			try {
				JSONObject json = new JSONObject(
						fileService.readDateFile(thousandSunnyConfigFileName));
				if (!json.isNull(key))
					value = json.getBoolean(key) ? true : false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	public String getString(String key) {
		String value = null;
		if (fileService.fileIsExists(thousandSunnyConfigPath)) {
			try {
				JSONObject json = new JSONObject(
						fileService.readDateFile(thousandSunnyConfigFileName));
				if (!json.isNull(key))
					value = json.getString(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	public long getLong(String key) {
		// A stored -1 cannot be told apart from a missing key or a read failure.
		long value = -1;
		if (fileService.fileIsExists(thousandSunnyConfigPath)) {
			try {
				JSONObject json = new JSONObject(
						fileService.readDateFile(thousandSunnyConfigFileName));
				if (!json.isNull(key))
					value = json.getLong(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}
}
