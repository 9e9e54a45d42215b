// Stand-in for ML Kit translation (RemoteModelManager), which is not served here.
package com.google.mlkit.common.model;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.nl.translate.TranslateRemoteModel;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the "downloaded" translation models in memory, by language: download adds the language
 * at once and isModelDownloaded answers from that set. Both return tasks that are already done.
 */
public class RemoteModelManager {
    private static final RemoteModelManager INSTANCE = new RemoteModelManager();

    private final Set<String> downloaded = Collections.synchronizedSet(new HashSet<>());

    public static RemoteModelManager getInstance() {
        return INSTANCE;
    }

    public Task<Boolean> isModelDownloaded(TranslateRemoteModel model) {
        return Tasks.forResult(downloaded.contains(model.getLanguage()));
    }

    /**
     * Records the language at once; ML Kit's download fetches the model, finishing later or
     * failing.
     */
    public Task<Void> download(TranslateRemoteModel model) {
        downloaded.add(model.getLanguage());
        return Tasks.forResult(null);
    }
}
