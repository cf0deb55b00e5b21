// Stand-in for the JPush client (cn.jpush.android.api), which no registry serves: told when an alias was set.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
