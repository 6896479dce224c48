// Stand-in for YSDK's relation result (the sign-in SDK is not here).
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
