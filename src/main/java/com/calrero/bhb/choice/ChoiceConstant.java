/*
 * Shared string keys for the choice screens' parameters and results, two integer selection-type
 * values, and the code that marks a free-input row.
 */
package com.calrero.bhb.choice;

public class ChoiceConstant {

    public static final String _MIN_INPUT ="min_input" ;
    public static final String _MAX_INPUT ="max_input" ;
    public static final String SHOW_VIEW = "show_view";
    public static final String FLAG_IS_CHOICE_ONE = "flag_is_choice_one";
    public static final String FLAG_MAXSELECT = "flag_maxselect";
    public final static String RESOURCE_DATA = "resource_data";
    public final static String SELECT_DATA = "select_data";
    public final static String FLAG_TYPE = "flag_type";
    public final static String FLAG_CONTENT = "flag_content";
    public static final String TITLE_DATA = "title_data";
    public static final String MAX_INPUT_LEN = "max_input_len";
    public static final String INPUT_HINT = "input_hint";
    public static final String EMPTY_MSG = "empty_msg";

    public static final int TYPE_SINGLE = 4097;
    public static final int TYPE_MULTIPLE = 4098;

    /**
     * Both adapters compare a form's code against this value to decide which row shows an editable
     * field; it is not final, so assigning it changes that choice for every adapter.
     */
    public static String LGTAGINPUT = "99";

}
