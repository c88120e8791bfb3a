/*
 * Shows a catalog as a vertical list inside the base dialog. The list is built in code and bound
 * to whatever adapter was handed in before the view was created.
 */
package com.aldatro.bus.sns.ui.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldatro.bus.base.dialog.BusBaseDialog;
import com.aldatro.bus.sns.ui.adapter.CatalogDialogAdapter;

/**
 * Lists a book's readable entries to choose one from.
 */
public class CatalogListDialog extends BusBaseDialog {
    private CatalogDialogAdapter mCatalogAdapter;

    public void setCatalogAdapter(CatalogDialogAdapter adapter) {
        mCatalogAdapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The adapter is read only here. A setCatalogAdapter call after the view exists does not
        // reach this list, and a null adapter shows an empty list.
        list.setAdapter(mCatalogAdapter);
        return list;
    }
}
