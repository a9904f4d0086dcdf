/*
 * Lets the user pick a VPN server. Launched with the action "startup", it hides up navigation and
 * shows a select menu whose item closes the screen; otherwise the toolbar's navigation goes back
 * through NavBackListener. The adapter starts from the servers held in AppState, while
 * ServerListTask reloads the list on an io thread and ServersLoadedConsumer receives it on the
 * main thread. A selection is saved to preferences as soon as it is made.
 */
package com.lanlalin.netgood.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.c.a.a.NavBackListener;
import c.c.a.a.ServersLoadedConsumer;
import app.vpn.client.ui.ErrorLogConsumer;
import c.c.a.a.BaseActivity;
import c.c.a.c.ServerRepository;
import c.c.a.c.ServerListTask;
import c.c.a.c.p.AppState;
import c.c.a.g.ServerAdapter;
import c.c.a.g.ServerSelectListener;

import com.lanlalin.netgood.R;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ServerActivity extends BaseActivity implements ServerSelectListener {
    public final CompositeDisposable disposables = new CompositeDisposable();
    public ServerAdapter serverAdapter;
    /**
     * Set only in onCreate from the launch intent; it controls toolbar navigation and which menu
     * is inflated.
     */
    public boolean startupMode = false;

    @Override
    public void onServerSelected(final String server) {
        // Saved at once; closing the screen does not depend on a selection being made.
        AppState.getInstance().preferences.setServer(server);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server);
        Intent intent = getIntent();
        // A missing intent or action leaves normal mode.
        if (intent != null && intent.getAction() != null && intent.getAction().equals("startup")) {
            this.startupMode = true;
        }
        final Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            if (startupMode) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
            } else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        }
        if (!startupMode) {
            toolbar.setNavigationOnClickListener(new NavBackListener(this));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.select_server);
        }
        this.serverAdapter = new ServerAdapter(this, AppState.getInstance().getServers(), this);
        RecyclerView recycler = findViewById(R.id.recycler_servers);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        recycler.setHasFixedSize(true);
        recycler.setItemViewCacheSize(3);
        recycler.setAdapter(serverAdapter);
        // Load errors are only logged; the disposable is released in onDestroy.
        Disposable single = Single.fromCallable(new ServerListTask(ServerRepository.getInstance(this)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServersLoadedConsumer(this), ErrorLogConsumer.INSTANCE);
        disposables.add(single);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Only startup mode inflates the select menu, the sole way out of the screen when up
        // navigation is off.
        if (startupMode) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.select_server_menu, menu);
            return true;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.mn_select) {
            // Finishing still falls through to the superclass handler.
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
