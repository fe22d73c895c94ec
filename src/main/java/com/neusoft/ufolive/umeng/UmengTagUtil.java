/*
 * Wraps the push library's tag manager in three static calls that read, add or delete this
 * device's tags. Each call is asynchronous and only logs its outcome, so callers get nothing back.
 */
package com.neusoft.ufolive.umeng;

import android.content.Context;
import android.util.Log;

import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;

import java.util.List;

/**
 * 友盟标签工具：通过推送的 TagManager 读取、添加、删除本设备的标签（关注的活动 id 等）。
 */
public class UmengTagUtil {
	private static final String TAG = "UmengTagUtil";

	/**
	 * 读取设备当前的全部标签并打印到日志。
	 */
	public static void getTags(Context context) {
		// The tags arrive later in the callback, not as this method's return value; a caller that
		// needs them has to supply its own callback.
		PushAgent.getInstance(context).getTagManager().getTags(new TagManager.TagListCallBack() {
			@Override
			public void onMessage(boolean isSuccess, List<String> tags) {
				Log.i(TAG, "getTags " + isSuccess + ": " + tags);
			}
		});
	}

	/**
	 * 添加一个标签（标签管理跳过空标签）。
	 */
	public static void addTag(Context context, String tag) {
		// Sends a single tag; a failure is only logged and never reported to the caller.
		PushAgent.getInstance(context).getTagManager().addTags(new TagManager.TCallBack() {
			@Override
			public void onMessage(boolean isSuccess, List<String> tags) {
				Log.i(TAG, "addTag " + isSuccess + ": " + tags);
			}
		}, tag);
	}

	/**
	 * 删除一个标签。
	 */
	public static void delTag(Context context, String tag) {
		PushAgent.getInstance(context).getTagManager().deleteTags(new TagManager.TCallBack() {
			@Override
			public void onMessage(boolean isSuccess, List<String> tags) {
				Log.i(TAG, "delTag " + isSuccess + ": " + tags);
			}
		}, tag);
	}
}
