// Stand-in for JCVideoPlayer (fm.jiecao.jcvideoplayer_lib, modified API), whose served builds are AARs without these members: the player on screen (first floor); there is no full-screen one.
package fm.jiecao.jcvideoplayer_lib;

public class JCVideoPlayerManager {

    private static JCVideoPlayer firstFloor;

    public static JCVideoPlayer getFirstFloor() {
        return firstFloor;
    }

    public static void setFirstFloor(JCVideoPlayer player) {
        firstFloor = player;
    }

    /** Always null: the stand-in has no full-screen player. */
    public static JCVideoPlayer getSecondFloor() {
        return null;
    }
}
