// Stand-in for the channel sign-in SDK's event receiver base: subclasses mark handler methods
// with @Subscribe and JiuYouSdkUtils delivers events to them.
package cn.gundam.sdk.shell.even;

public class SDKEventReceiver {
}
