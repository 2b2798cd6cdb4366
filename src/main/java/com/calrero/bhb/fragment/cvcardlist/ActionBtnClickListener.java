/*
 * Click listener type for the empty-view action button of a card list.
 */
package com.calrero.bhb.fragment.cvcardlist;

import android.view.View;

public interface ActionBtnClickListener extends View.OnClickListener{

}
