// Stand-in for the GeTui push SDK's GTNotificationMessage: only named in GTIntentService's callbacks.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
