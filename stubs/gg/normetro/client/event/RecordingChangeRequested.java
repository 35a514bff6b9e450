// Stand-in for the plug-in framework's RecordingChangeRequested event: a request that handlers may cancel.
package gg.normetro.client.event;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RecordingChangeRequested {
    private boolean cancelled;
}
