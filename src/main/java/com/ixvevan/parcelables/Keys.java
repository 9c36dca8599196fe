/*
 * Holds string constants that callers use as keys when handing values between components, each
 * naming one piece of data such as an id, a full object, a flag or a selected date. The class
 * holds no state and no logic; each key is just a fixed dotted string. A new key needs a string
 * not already used here, because two constants sharing one string would write and read the same
 * entry and overwrite each other's value.
 */
package com.ixvevan.parcelables;

public class Keys {
    //Constants
    public static final String CERTIFICATION_ID_KEY = "com.ixvevan.certification.id.key";
    public static final String PICKING_SESSION_ID_KEY = "com.ixvevan.picking.session.id.key";
    public static final String TASK_KEY = "com.ixvevan.task.key";
    public static final String JOB_KEY = "com.ixvevan.job.key";
    /**
     * JOB_KEY_FULL_OBJECT is a separate string from JOB_KEY, so a caller reading one does not see
     * a value stored under the other; STORE_KEY and STORE_KEY_FULL_OBJECT are split the same way.
     */
    public static final String JOB_KEY_FULL_OBJECT = "com.ixvevan.job.full.object.key";
    public static final String STORE_KEY = "com.ixvevan.store.key";
    public static final String STORE_KEY_FULL_OBJECT = "com.ixvevan.store.full.object.key";
    public static final String SHOPPING_ITEM_ID_KEY = "com.ixvevan.shopping.item.id.key";
    public static final String SHOPPING_ORDER_ID_KEY = "com.ixvevan.shopping.order.id.key";
    public static final String NOTIFICATION_TAP_ACTION_KEY = "com.ixvevan.tap.action.key";
    public static final String NOTIFICATION_DATA_KEY = "com.ixvevan.notification.data.key";
    public static final String UPC_CODE_KEY = "com.ixvevan.upc.code.key";
    public static final String LESSONLY_KEY = "com.ixvevan.lessonly.key";
    public static final String SHOPPING_PRODUCT_KEY = "com.ixvevan.shopping.product.key";
    /**
     * This string lacks the trailing ".key" that SELECTED_DATE_TIME_KEY has, so the two are
     * distinct keys and are not interchangeable.
     */
    public static final String DATE_KEY = "com.ixvevan.selected.date";
    public static final String TITLE_KEY = "com.ixvevan.title.key";
    public static final String URL_KEY = "com.ixvevan.url.key";
    public static final String ONBOARDING_STEP_ID_KEY = "com.ixvevan.onboarding.step.id";
    /**
     * IS_CANCELED_KEY and the FROM_ and LOADED_FROM_ keys below carry flags or a source screen
     * rather than ids.
     */
    public static final String IS_CANCELED_KEY = "com.ixvevan.is.canceled";
    public static final String FROM_ONBOARDING_KEY = "com.ixvevan.from.onboarding";
    public static final String FROM_SCREEN_KEY = "com.ixvevan.from.screen";
    public static final String LOADED_FROM_FIND_JYVES_KEY = "com.ixvevan.loaded.from.find.jyves.key";
    public static final String LOADED_FROM_MY_JYVES_KEY = "com.ixvevan.loaded.from.my.jyves.key";
    public static final String INITIAL_STATE_KEY = "com.ixvevan.initial.state.key";
    /**
     * The reader must use this exact constant, since its string prefix differs from most keys here
     * and cannot be rebuilt from the usual pattern.
     */
    public static final String TASK_IMAGE_LIST = "com.kyve.task.image.list";
    public static final String SELECTED_DATE_TIME_KEY = "com.ixvevan.selected.date.key";
    public static final String FIND_JYVES_SELECTED_BRANDS = "com.ixvevan.find.jyves.selected.brands.key";
    public static final String FIND_JYVES_SELECTED_CERTS = "com.ixvevan.find.jyves.selected.certs";
    public static final String LICENSE_DATA_KEY = "com.ixvevan.license.data.key";
    public static final String SHOW_JYVE_ALONGS_KEY = "com.show.jyve.alongs";
    public static final String DELIVERY_ID_KEY = "com.ixvevan.delivery.id";
    public static final String SHOULD_REFRESH_KEY = "com.ixvevan.should.refresh.key";

}
