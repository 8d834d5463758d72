// Stand-in for the Umeng update SDK's UmengUpdateListener: told the outcome of an update check
// (0 newer version, 1 none newer, 3 server not reached) on the main looper.
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
