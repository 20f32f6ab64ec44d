// Stand-in for the vivo sign-in SDK's start options.
package com.vivo.unionsdk.open;

public class VivoConfigInfo {

    boolean bIsPassPrivacy;

    public void setPassPrivacy(boolean passPrivacy) {
        bIsPassPrivacy = passPrivacy;
    }
}
