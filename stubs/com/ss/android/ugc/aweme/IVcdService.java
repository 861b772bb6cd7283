// Stand-in for the VCD (cross-app relation) SDK's service types: the relation-acquire callback.
package com.ss.android.ugc.aweme;

public interface IVcdService {
    interface Relation {
        interface VcdRelationCallback {
            void onSuccess();

            void onFailure(int code, String message);
        }
    }
}
