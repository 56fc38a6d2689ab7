// Stand-in for the Getui push SDK's GTCmdMessage: the result of a command sent to the push service
// (there is no push server here, so none arrives).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
