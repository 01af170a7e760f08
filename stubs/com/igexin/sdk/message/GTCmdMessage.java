// Stand-in for the GeTui push SDK's GTCmdMessage: only named in GTIntentService's callbacks.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
