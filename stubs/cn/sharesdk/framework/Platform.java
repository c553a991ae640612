package cn.sharesdk.framework;

/** Stand-in for ShareSDK's Platform: only the type and its nested ShareParams type. */
public class Platform {

	public static class ShareParams {
	}
}
