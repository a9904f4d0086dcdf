/*
 * Publishes the installed app list, wrapped in a Result, through packages. A non-empty cache is
 * wrapped in an AsyncResult that is settled at once. Otherwise the load runs on the thread pool.
 * Both paths attach the same TaskCallback bound to this view model.
 */
package com.lanlalin.netgood.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ValueHolder;

import app.firebase.bridge.TaskCallback;

import app.core.DispatchRunnable;

import com.lanlalin.common.Result;

import util.AppUtils;

import app.installed.AppItem;
import app.installed.InstalledAppLoader;

import java.util.List;

import app.async.AsyncResult;

import app.async.TaskExecutors;

public class PackageListingViewModel extends ViewModel {

    public final MutableLiveData<Result<List<AppItem>>> packages;

    public PackageListingViewModel(InstalledAppLoader loader) {
        this.packages = new MutableLiveData<>();

        AsyncResult<List<AppItem>> result;
        if (AppUtils.isNotEmpty(loader.cachedApps)) {
            result = new AsyncResult<>();
            result.setResult(loader.cachedApps);
        } else {
            ValueHolder holder = new ValueHolder(6);
            TaskExecutors.threadPool.execute(new DispatchRunnable(loader, 4, holder));
            // holder.value is read right after execute, without waiting for the background task to
            // run.
            result = (AsyncResult<List<AppItem>>) holder.value;
        }

        result.addCallback(new TaskCallback(16, this));
    }
}
