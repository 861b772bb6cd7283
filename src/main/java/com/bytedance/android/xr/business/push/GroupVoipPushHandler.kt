/*
 * Handles group voip pushes, and its behaviour comes entirely from MultiCallRouter.
 */
package com.bytedance.android.xr.business.push

class GroupVoipPushHandler : MultiCallRouter(){

}
