/*
 * Stand-in for ML Kit translate, untranslating (see Translation.java). Registers the model manager
 * of TranslateRemoteModel with ML Kit common, as the real library does: list this class in the
 * manifest under com.google.mlkit.common.internal.MlKitComponentDiscoveryService beside
 * CommonComponentRegistrar. Downloads succeed at once: the stand-in needs no model.
 */
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModelManager;
import com.google.mlkit.common.sdkinternal.model.RemoteModelManagerInterface;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TranslateRegistrar implements ComponentRegistrar {
    /** Languages whose (empty) model counts as downloaded. */
    static final Set<String> DOWNLOADED = Collections.synchronizedSet(new HashSet<>());

    @Override
    public List<Component<?>> getComponents() {
        RemoteModelManagerInterface<TranslateRemoteModel> manager = new RemoteModelManagerInterface<TranslateRemoteModel>() {
            @Override public Task<Void> deleteDownloadedModel(TranslateRemoteModel model) {
                DOWNLOADED.remove(model.getLanguage());
                return Tasks.forResult(null);
            }

            // Ignores the download conditions and succeeds at once; ML Kit downloads the model and
            // waits for those conditions.
            @Override public Task<Void> download(TranslateRemoteModel model, DownloadConditions conditions) {
                DOWNLOADED.add(model.getLanguage());
                return Tasks.forResult(null);
            }

            @Override public Task<Set<TranslateRemoteModel>> getDownloadedModels() {
                Set<TranslateRemoteModel> models = new HashSet<>();
                synchronized (DOWNLOADED) {
                    for (String language : DOWNLOADED) models.add(new TranslateRemoteModel.Builder(language).build());
                }
                return Tasks.forResult(models);
            }

            @Override public Task<Boolean> isModelDownloaded(TranslateRemoteModel model) {
                return Tasks.forResult(DOWNLOADED.contains(model.getLanguage()));
            }
        };
        return Collections.singletonList(Component.intoSet(
                new RemoteModelManager.RemoteModelManagerRegistration(TranslateRemoteModel.class, () -> manager),
                RemoteModelManager.RemoteModelManagerRegistration.class));
    }
}
