/*
 * Gives every model subclass save and exists. Each call looks up the model adapter registered for
 * the object's runtime class.
 */
package unnamed;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Base of the local database's models: save stores the model, exists looks for its key.
 */
public class BaseQuiz {

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseQuiz> adapter() {
        // Unchecked cast: the adapter found for getClass() is treated as one for BaseQuiz.
        return (ModelAdapter<BaseQuiz>) FlowManager.getModelAdapter(getClass());
    }

    public boolean save() {
        return adapter().save(this);
    }

    public boolean exists() {
        return adapter().exists(this);
    }
}
