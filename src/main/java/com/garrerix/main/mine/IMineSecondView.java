/*
 * View bound to an IMine1 presenter that renders function tiles grouped under integer keys.
 */
package com.garrerix.main.mine;

import com.meldavel.common.view.IBaseView;

import java.util.List;
import java.util.Map;

public interface IMineSecondView extends IBaseView<IMine1> {
    public void show(Map<Integer, List<MineFuncItem>> data);
}
