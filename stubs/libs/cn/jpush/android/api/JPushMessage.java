/*
 * Stand-in for the JPush Android client (cn.jpush.android, not served on Maven Central): the
 * result of an alias or tag operation, as handed to JPushMessageReceiver.
 */
package cn.jpush.android.api;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushMessage {

    private final String alias;
    private final Set<String> tags;
    private final int sequence;

    public JPushMessage(String alias, Set<String> tags, int sequence) {
        this.alias = alias;
        this.tags = tags == null ? Collections.<String>emptySet() : new LinkedHashSet<>(tags);
        this.sequence = sequence;
    }

    public String getAlias() {
        return alias;
    }

    /** The tags of the operation. */
    public Set<String> getTags() {
        return tags;
    }

    /** The sequence the operation was started with. */
    public int getSequence() {
        return sequence;
    }
}
