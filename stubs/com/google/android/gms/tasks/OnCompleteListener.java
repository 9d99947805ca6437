// Stand-in for Play services Tasks: tasks done at once. See README.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
