/*
 * Contract for a label that can be read now, observed as a task, or reset.
 */
package app.labels;

import tasks.Task;

public interface LabelSource {

    Task<String> observeLabel();

    String getLabel();

    void reset();
}
