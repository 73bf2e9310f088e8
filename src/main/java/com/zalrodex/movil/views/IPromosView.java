/*
 * Implemented by the screen that displays the loaded promotion.
 */
package com.zalrodex.movil.views;

import com.zalrodex.movil.models.Promo;

public interface IPromosView {

    void showPromo(Promo promo);
}
