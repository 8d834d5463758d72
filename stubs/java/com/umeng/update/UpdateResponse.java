// Stand-in for the Umeng update SDK's UpdateResponse: the newer version the update check found.
package com.umeng.update;

public class UpdateResponse {
	/** Version code of the newer version. */
	public int versionCode;
	/** Version text shown to the user, e.g. "1.2". */
	public String version;
	/** What the version changes. */
	public String updateLog;
	/** Where the newer version can be downloaded. */
	public String path;
}
