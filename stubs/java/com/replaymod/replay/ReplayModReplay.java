/* Stand-in for ReplayMod's ReplayModReplay (its replay module): only the static instance. */
package com.replaymod.replay;

public class ReplayModReplay {
    public static ReplayModReplay instance = new ReplayModReplay();
}
