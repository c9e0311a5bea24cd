/*
 * Runs a status dialog that creates or edits one widget class entry: its class ID, setup app ID,
 * update period in seconds and its set of supported sizes. The constructor fixes the target object
 * and builds the list used for the duplicate-ID check. createDialogArea builds the controls,
 * normalizes the target's stored update period and loads the target's values into the controls.
 * The update-period field takes digits only; it is snapped to half-hour steps and capped at ten
 * days when it loses focus or Ctrl is pressed, it moves one step per press of the plus and minus
 * buttons, and a dd:hh:mm label follows it. Each class-ID edit runs validate, which first copies
 * the controls back into the target through computeResult and then shows the first error on the
 * status line.
 */
package org.ixvanix.nativecore.misc.editor.dlg;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.SelectionStatusDialog;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.ixvanix.nativecore.ext.manifest.WidgetClass;
import org.ixvanix.nativecore.misc.IdePlugin;
import org.ixvanix.nativecore.misc.editor.TizenFormPage;
import org.ixvanix.nativecore.misc.editor.UiWidgetClassAttrIconWithCheck;

/**
 * SelectionStatusDialog calls computeResult when OK is pressed, so the final control values are
 * written straight into the target WidgetClass then, as well as on every validation.
 */
public class UiNewWidgetClassDialog extends SelectionStatusDialog {

    /*
     * update period range in seconds
     */
    private static final int UPDATE_PERIOD_MIN_VALUE = 0;

    /**
     * Upper bound applied wherever the period is parsed or incremented; it has six digits, which
     * is why LENGTH_UPDATE_PERIOD_MAX_VALUE is 6 and longer strings are capped without being
     * parsed.
     */
    private static final int UPDATE_PERIOD_MAX_VALUE = 864000; // 10 days * 24 hours/day * 3600 seconds/hour

    /*
     * update period selectable interval
     */
    private static final int SELECTABLE_INTERVAL = 1800; // half an hour

    /*
     * max length of update period (string length)
     */
    private static final int LENGTH_UPDATE_PERIOD_MAX_VALUE = 6;


    /**
     * Passed to each size cell's createUi to build that cell's controls.
     */
    private FormToolkit toolkit;

    /**
     * Page whose editor's core manifest profile decides which size cells are built; each size cell
     * also receives it.
     */
    private TizenFormPage fpage;

    /*
     * widget desc in dialog box
     */
    private Text fUpdatePeriod;

    /**
     * Holds the class ID; its modify listener runs validate on every change.
     */
    private Text fClassIdText;

    /**
     * Setup app ID; computeResult trims it and stores it in the target, and validate has no check
     * of its own for it.
     */
    private Text fSetupAppIdText;



    /*
     * increment or decrement update period UI
     */
    private Button plus;

    /**
     * Minus button; it acts on mouse-down and lowers the period by one interval, with a floor of
     * zero.
     */
    private Button minus;

    /*
     * update period change flag
     */
    private boolean updatePeriodChangeFlag;

    /*
     * label for view day, hour, min
     */
    private Label updatePeriodLabel;

    private String classid;
    private String update_period;
    private String setup_appid;

    /*
     * supported sizes UI
     */
    private UiWidgetClassAttrIconWithCheck fSize11;

    /**
     * 2x1 cell; like the 4xN cells it exists only when the profile is not wearable, so every use
     * checks it for null.
     */
    private UiWidgetClassAttrIconWithCheck fSize21;

    /**
     * 2x2 cell, built for every profile and the only size built for the wearable profile.
     */
    private UiWidgetClassAttrIconWithCheck fSize22;

    private UiWidgetClassAttrIconWithCheck fSize41;

    private UiWidgetClassAttrIconWithCheck fSize42;

    private UiWidgetClassAttrIconWithCheck fSize43;

    private UiWidgetClassAttrIconWithCheck fSize44;

    /*
     * target widget class
     */
    private WidgetClass fWidgetClass;

    /*
     * all widget class for duplicating check
     */
    private List<WidgetClass> fExistingWidgetClasses;

    /**
     * Size labels by index; createDialogArea and updateSupportSizesUi pick them by position (index
     * 1 is 2x1, index 6 is 4x4), so reordering the array would mismatch cells and map keys.
     */
    public static final String[] SUPPORT_SIZES = { "1x1", "2x1", "2x2", "4x1", "4x2", "4x3", "4x4" };

    public static final String EMPTY_STRING = ""; // empty string

    /*
     * display format of the update period (MessageFormat)
     */
    public String dayHourMinFormat = "( {0}:{1}:{2} dd:hh:mm )";

    /*
     * constructor
     */
    public UiNewWidgetClassDialog(FormToolkit tk, TizenFormPage page, List<WidgetClass> widgetClasses,
            WidgetClass editTarget, boolean editMode) {
        // The parent shell is whatever shell of the default display is active when the dialog is
        // constructed.
        super(Display.getDefault().getActiveShell());

        toolkit = tk;
        fpage = page;

        // Errors from validate appear in a status line placed above the OK and Cancel buttons.
        setStatusLineAboveButtons(true);
        setHelpAvailable(false);

        fWidgetClass = editTarget;

        // In edit mode the target itself is left out of the duplicate list, so keeping its own
        // class ID is not reported as an existing ID; equals decides which entry counts as the
        // target.
        if (editMode) {
            setTitle(Messages.UiNewWidgetClassDialog_widget_class_edit_title);
            fExistingWidgetClasses = new ArrayList<WidgetClass>(widgetClasses.size());
            for (WidgetClass w : widgetClasses) {
                if (!editTarget.equals(w)) {
                    fExistingWidgetClasses.add(w);
                }
            }
        } else {
            setTitle(Messages.UiNewWidgetClassDialog_widget_class_add_title);
            // In add mode the field refers to the caller's list itself.
            fExistingWidgetClasses = widgetClasses;
        }
    }

    /*
     * overrides: dialog area composite factory
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        // Two-column grid with labels on the left and inputs on the right; rows that need the full
        // width set horizontalSpan to 2.
        Composite composite = new Composite(parent, SWT.NONE);

        // background color
        composite.setBackground(new Color(null, 0xFF, 0xFF, 0xFF));

        // layout
        GridLayout layout = new GridLayout(2, false);
        layout.marginTop = 20;
        layout.marginBottom = 9;
        layout.marginLeft = 20;
        layout.marginRight = 20;
        layout.verticalSpacing = 10;
        composite.setLayout(layout);

        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.widthHint = 510;
        composite.setLayoutData(gridData);

        // ID
        Label actionLabel = new Label(composite, SWT.NONE);
        actionLabel.setBackground(new Color(null, 0xFF, 0xFF, 0xFF));
        actionLabel.setText(Messages.UiNewWidgetClassDialog_widget_class_ID);
        fClassIdText = new Text(composite, SWT.BORDER);
        fClassIdText.setBackground(new Color(null, 0xFF, 0xFF, 0xFF));
        gridData = new GridData(SWT.FILL, GridData.CENTER, true, false);
        fClassIdText.setLayoutData(gridData);

        // setup appid
        actionLabel = new Label(composite, SWT.NONE);
        actionLabel.setBackground(new Color(null, 0xFF, 0xFF, 0xFF));
        actionLabel.setText(Messages.UiNewWidgetClassDialog_widget_class_setup_app_ID);
        fSetupAppIdText = new Text(composite, SWT.BORDER);
        fSetupAppIdText.setBackground(new Color(null, 0xFF, 0xFF, 0xFF));
        gridData = new GridData(SWT.FILL, GridData.CENTER, true, false);
        fSetupAppIdText.setLayoutData(gridData);

        /*
         * update_period
         */
        Label label = new Label(composite, SWT.NONE);
        label.setText(Messages.UiNewWidgetClassDialog_update_period_label);
        label.setBackground(new Color(null, 0xFF, 0xFF, 0xFF));
        label.setToolTipText(Messages.UiNewWidgetClassDialog_update_period_tooltip);

        // container of text and increment/decrement buttons
        Composite updatePeriodComposite = new Composite(composite, SWT.NONE);
        updatePeriodComposite.setBackground(new Color(null, 0xFF, 0xFF, 0xFF));
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        GridLayout gridLayout = new GridLayout(3, false);
        gridLayout.marginLeft = -5;
        updatePeriodComposite.setLayout(gridLayout);
        updatePeriodComposite.setLayoutData(gridData);

        fUpdatePeriod = new Text(updatePeriodComposite, SWT.BORDER);
        fUpdatePeriod.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // The listeners are attached before any text is set, so the setText calls later in this
        // method pass through the verify listener unless updatePeriodChangeFlag is raised.
        fUpdatePeriod.addVerifyListener(verifyListener);
        fUpdatePeriod.addModifyListener(updatePeriodModifyListener);
        fUpdatePeriod.addFocusListener(updatePeriodFocusListener);
        fUpdatePeriod.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent event) {
                // Pressing Ctrl in the field normalizes its text at once, the same as leaving the
                // field.
                if ((event.keyCode == SWT.CTRL) && (event.widget == fUpdatePeriod)) {
                    updatePeriodText();
                }
            }
        });

        // increment and decrement buttons
        ImageData imageData = null;

        plus = new Button(updatePeriodComposite, SWT.PUSH);
        // The icon is loaded from the file path of the plugin resource URL, and the dispose
        // listener frees the image together with the button.
        imageData = new ImageData(IdePlugin.getDefault().getResourceLocationURL("icons/editor/plus.png").getFile());
        plus.setImage(new Image(null, imageData));
        plus.addDisposeListener(e -> plus.getImage().dispose());
        // Only mouseDown acts, so each press of the button changes the period by one step.
        plus.addMouseListener(new MouseListener() {

            public void mouseUp(MouseEvent event) {
            }

            public void mouseDown(MouseEvent event) {
                incrementUpdatePeriod();
            }

            public void mouseDoubleClick(MouseEvent event) {
            }

        });

        minus = new Button(updatePeriodComposite, SWT.PUSH);
        imageData = new ImageData(IdePlugin.getDefault().getResourceLocationURL("icons/editor/minus.png").getFile());
        minus.setImage(new Image(null, imageData));
        minus.addDisposeListener(e -> minus.getImage().dispose());
        minus.addMouseListener(new MouseListener() {
            public void mouseUp(MouseEvent event) {
            }

            public void mouseDown(MouseEvent event) {
                decrementUpdatePeriod();
            }

            public void mouseDoubleClick(MouseEvent event) {
            }
        });

        // empty space
        new Label(composite, SWT.NONE);

        // Day Hour Min Label
        updatePeriodLabel = new Label(composite, SWT.NONE);
        updatePeriodLabel.setBackground(new Color(null, 0xFF, 0xFF, 0xFF));
        GridData labelGridData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        updatePeriodLabel.setLayoutData(labelGridData);

        // update initial update_period UI
        if (fWidgetClass != null && fUpdatePeriod != null) {
            int initValue = 0;

            String value = fWidgetClass.getUpdate_period();
            // Raised so the verify listener skips the programmatic text change that follows.
            updatePeriodChangeFlag = true;

            if (value != null) {
                // Empty or non-digit values become 0, and a null value also leaves 0. Strings
                // longer than six characters are capped without parsing, so the parse cannot
                // overflow. Other values are parsed, capped at 864000 and rounded down to a
                // multiple of 1800: 4000 becomes 3600, and 900 becomes 0.
                if (value.isEmpty() || (!value.matches("^[0-9]*$"))) {
                    initValue = 0;
                } else {
                    if (value.length() > LENGTH_UPDATE_PERIOD_MAX_VALUE) {
                        initValue = UPDATE_PERIOD_MAX_VALUE;
                    } else {
                        initValue = Integer.parseInt(value);
                        if (initValue > UPDATE_PERIOD_MAX_VALUE) {
                            initValue = UPDATE_PERIOD_MAX_VALUE;
                        } else {
                            if (initValue % SELECTABLE_INTERVAL != 0) {
                                initValue = (initValue / SELECTABLE_INTERVAL) * SELECTABLE_INTERVAL;
                            }
                        }
                    }

                }
            }

            fUpdatePeriod.setText(String.valueOf(initValue));
            // The normalized value is written back into the target object as soon as the dialog
            // area is built, before any OK press.
            fWidgetClass.setUpdate_period(String.valueOf(initValue));
            updatePeriodLabel.setText(computeInDayHourMinFormat(initValue));
            updatePeriodChangeFlag = false;
        } else {
            // Without a target the field stays empty and the label shows zero.
            int initValue = 0;
            updatePeriodLabel.setText(computeInDayHourMinFormat(initValue));

            updatePeriodChangeFlag = false;
        }

        // widget_classes
        Composite table = new Composite(composite, SWT.NONE);
        table.setLayout(new GridLayout());
        gridData = new GridData(SWT.FILL, SWT.NONE, true, false);
        gridData.horizontalSpan = 2;
        table.setLayoutData(gridData);
        table.setBackground(new Color(null, 0xFF, 0xFF, 0xFF));

        label = new Label(table, SWT.NONE);
        label.setText(Messages.UiNewWidgetClassDialog_support_sizes_text);
        label.setBackground(new Color(null, 0xFF, 0xFF, 0xFF));
        // support sizes group
        Group group = new Group(table, SWT.NONE);
        group.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        group.setBackground(new Color(null, 0xFF, 0xFF, 0xFF));
        layout = new GridLayout();
        layout.numColumns = 2;
        group.setLayout(layout);

        // The wearable profile offers only the 2x2 size; other profiles get six cells from 2x1 to
        // 4x4, and no 1x1 cell is built here.
        if (fpage.getEditor().getCoreManifest().getProfile().getName().equals("wearable")) {
            fSize22 = new UiWidgetClassAttrIconWithCheck(fpage, fWidgetClass, this);
            fSize22.createUi(group, toolkit, SUPPORT_SIZES[2], false);
        } else {
            fSize21 = new UiWidgetClassAttrIconWithCheck(fpage, fWidgetClass, this);
            fSize21.createUi(group, toolkit, SUPPORT_SIZES[1], false);
            fSize22 = new UiWidgetClassAttrIconWithCheck(fpage, fWidgetClass, this);
            fSize22.createUi(group, toolkit, SUPPORT_SIZES[2], false);
            fSize41 = new UiWidgetClassAttrIconWithCheck(fpage, fWidgetClass, this);
            fSize41.createUi(group, toolkit, SUPPORT_SIZES[3], false);
            fSize42 = new UiWidgetClassAttrIconWithCheck(fpage, fWidgetClass, this);
            fSize42.createUi(group, toolkit, SUPPORT_SIZES[4], false);
            fSize43 = new UiWidgetClassAttrIconWithCheck(fpage, fWidgetClass, this);
            fSize43.createUi(group, toolkit, SUPPORT_SIZES[5], false);
            fSize44 = new UiWidgetClassAttrIconWithCheck(fpage, fWidgetClass, this);
            fSize44.createUi(group, toolkit, SUPPORT_SIZES[6], false);
        }

        // init ID
        if (fWidgetClass != null && fWidgetClass.getClassid() != null) {
            fClassIdText.setText(fWidgetClass.getClassid());
        }

        // init update_period
        if (fWidgetClass != null && fWidgetClass.getUpdate_period() != null) {
            // Sets the field again from the target. After the normalization above this is the same
            // digit string, and it now passes through the verify listener because the flag is
            // down.
            fUpdatePeriod.setText(fWidgetClass.getUpdate_period());
        }

        // init setup_appid
        if (fWidgetClass != null && fWidgetClass.getSetup_appid() != null) {
            fSetupAppIdText.setText(fWidgetClass.getSetup_appid());
        }

        // add validation listener
        fClassIdText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                validate();
            }
        });

        // init supported sizes ui
        updateSupportSizesUi();

        // Validated once at creation so the status line and the OK button reflect the initial
        // values; for example, an empty class ID in add mode shows its error straight away.
        validate();
        return composite;
    }

    /*
     * compute dialog area result
     */
    protected void computeResult() {
        // Each value is trimmed before it is stored, so surrounding spaces never reach the model
        // or the duplicate check.
        fWidgetClass.setClassid(fClassIdText.getText().trim());
        fWidgetClass.setUpdate_period(fUpdatePeriod.getText().trim());
        fWidgetClass.setSetup_appid(fSetupAppIdText.getText().trim());

        // Size entries are merged into the target's map after the text fields are stored.
        updateSupportSizes();
    }

    /*
     * widget classes init xml -> dialog UI
     */
    private void updateSupportSizesUi() {
        if (fWidgetClass == null) {
            return;
        }

        // Loads each built cell from the target's size map, keyed by label. When the map is empty
        // nothing is touched and the cells keep the state createUi gave them.
        if (fWidgetClass.getWidgetClassSupportSizes().size() > 0) {
            if (fSize11 != null) {
                fSize11.updateUI(fWidgetClass.getWidgetClassSupportSizes().get(SUPPORT_SIZES[0]));
            }
            if (fSize21 != null) {
                fSize21.updateUI(fWidgetClass.getWidgetClassSupportSizes().get(SUPPORT_SIZES[1]));
            }
            if (fSize22 != null) {
                fSize22.updateUI(fWidgetClass.getWidgetClassSupportSizes().get(SUPPORT_SIZES[2]));
            }
            if (fSize41 != null) {
                fSize41.updateUI(fWidgetClass.getWidgetClassSupportSizes().get(SUPPORT_SIZES[3]));
            }
            if (fSize42 != null) {
                fSize42.updateUI(fWidgetClass.getWidgetClassSupportSizes().get(SUPPORT_SIZES[4]));
            }
            if (fSize43 != null) {
                fSize43.updateUI(fWidgetClass.getWidgetClassSupportSizes().get(SUPPORT_SIZES[5]));
            }
            if (fSize44 != null) {
                fSize44.updateUI(fWidgetClass.getWidgetClassSupportSizes().get(SUPPORT_SIZES[6]));
            }
        }
    }

    /**
     * Validates the dialog settings.
     */
    public void validate() {
        // computeResult runs first, so the checks work on the trimmed values just copied into the
        // target; validation therefore updates the model as a side effect.
        computeResult();
        IStatus status = null;

        // check empty classid
        if (fWidgetClass.getClassid().isEmpty()) {
            status = new Status(IStatus.ERROR, "org.ixvanix.nativecore.misc",
                    Messages.UiNewWidgetClassDialog_classID_error);
            updateStatus(status);
            return;
        }

        // check empty support size
        if (fWidgetClass.getWidgetClassSupportSizes().isEmpty()) {
            status = new Status(IStatus.ERROR, "org.ixvanix.nativecore.misc",
                    Messages.UiNewWidgetClassDialog_support_size_error);
            updateStatus(status);
            return;
        }

        // check duplicate class ids
        for (WidgetClass w : fExistingWidgetClasses) {
            // The comparison is exact and case-sensitive, between the trimmed ID and each existing
            // entry's ID as stored.
            if (w.getClassid().equals(fWidgetClass.getClassid())) {
                status = new Status(IStatus.ERROR, "org.ixvanix.nativecore.misc",
                        Messages.UiNewWidgetClassDialog_existing_classID_error);
                updateStatus(status);
                return;
            }
        }

        // Every check passed, so an OK status is reported and the OK button is enabled.
        status = new Status(IStatus.OK, "org.ixvanix.nativecore.misc", null);
        updateStatus(status);
        return;
    }

    /**
     * Copies each built cell's size into the target map under the cell's label text, and skips
     * cells that return null. Entries are only added or replaced here, so a key already in the map
     * stays there.
     */
    private void updateSupportSizes() {
        if (fSize21 != null && fSize21.getSupportSize() != null) {
            fWidgetClass.getWidgetClassSupportSizes().put(fSize21.getLabelText(), fSize21.getSupportSize());
        }

        if (fSize22 != null && fSize22.getSupportSize() != null) {
            fWidgetClass.getWidgetClassSupportSizes().put(fSize22.getLabelText(), fSize22.getSupportSize());
        }

        if (fSize41 != null && fSize41.getSupportSize() != null) {
            fWidgetClass.getWidgetClassSupportSizes().put(fSize41.getLabelText(), fSize41.getSupportSize());
        }

        if (fSize42 != null && fSize42.getSupportSize() != null) {
            fWidgetClass.getWidgetClassSupportSizes().put(fSize42.getLabelText(), fSize42.getSupportSize());
        }

        if (fSize43 != null && fSize43.getSupportSize() != null) {
            fWidgetClass.getWidgetClassSupportSizes().put(fSize43.getLabelText(), fSize43.getSupportSize());
        }

        if (fSize44 != null && fSize44.getSupportSize() != null) {
            fWidgetClass.getWidgetClassSupportSizes().put(fSize44.getLabelText(), fSize44.getSupportSize());
        }
    }

    /**
     * Rejects any inserted text that holds a non-digit, so typing, pasting or a setText with
     * letters, signs or spaces is refused as a whole; deletions carry empty text and always pass.
     * The check is skipped while updatePeriodChangeFlag is raised.
     */
    private VerifyListener verifyListener = new VerifyListener() {

        public void verifyText(VerifyEvent event) {
            if (updatePeriodChangeFlag == true) {
                return;
            }

            String chkText = event.text;
            char c[] = new char[chkText.length()];
            chkText.getChars(0, c.length, c, 0);

            for (int i = 0; i < c.length; i++) {
                if ('0' <= c[i] && c[i] <= '9') {
                    continue;
                }
                event.doit = false;
                return;
            }
        }
    };

    private ModifyListener updatePeriodModifyListener = new ModifyListener() {

        public void modifyText(ModifyEvent event) {
            if (updatePeriodChangeFlag == true) {
                return;
            }
        }
    };

    /**
     * Normalizes the field: empty becomes 0, longer than six digits becomes 864000, and anything
     * else is parsed, capped and rounded down to a multiple of 1800 (5000 becomes 3600). The label
     * is then refreshed.
     */
    private void updatePeriodText() {
        String current = fUpdatePeriod.getText();

        int currentValue = 0;

        // The flag makes the verify listener skip the rewrite below.
        updatePeriodChangeFlag = true;

        if (current != null && !current.isEmpty()) {
            if (current.length() > LENGTH_UPDATE_PERIOD_MAX_VALUE) {
                currentValue = UPDATE_PERIOD_MAX_VALUE;
            } else {
                // Depends on the verify listener having kept the field to digits; at most six
                // digits cannot overflow an int.
                currentValue = Integer.parseInt(current);
                if (currentValue > UPDATE_PERIOD_MAX_VALUE) {
                    currentValue = UPDATE_PERIOD_MAX_VALUE;
                } else {
                    if (currentValue % SELECTABLE_INTERVAL != 0) {
                        currentValue = (currentValue / SELECTABLE_INTERVAL) * SELECTABLE_INTERVAL;
                    }
                }
            }
        } else {
            currentValue = 0;
        }

        fUpdatePeriod.setText(String.valueOf(currentValue));

        String dayHourMin = computeInDayHourMinFormat(currentValue);

        updatePeriodLabel.setText(dayHourMin);
        updatePeriodChangeFlag = false;
    }

    /**
     * Leaving the field snaps the typed value to a valid step and refreshes the label.
     */
    private FocusListener updatePeriodFocusListener = new FocusListener() {

        public void focusLost(FocusEvent event) {
            if (event.widget == fUpdatePeriod) {
                updatePeriodText();
            }
        }

        public void focusGained(FocusEvent event) {
        }

    };

    /**
     * Adds one interval to the current number and caps the result at 864000; an empty field
     * becomes 0, not 1800. The value is not rounded first, so 1000 becomes 2800 until the field is
     * next normalized.
     */
    private void incrementUpdatePeriod() {
        String current = fUpdatePeriod.getText();
        int currentValue = 0;

        if (!current.isEmpty()) {
            currentValue = Integer.parseInt(current);

            currentValue += SELECTABLE_INTERVAL;

            if (currentValue > UPDATE_PERIOD_MAX_VALUE) {
                currentValue = UPDATE_PERIOD_MAX_VALUE;
            }
        } else {
            currentValue = 0;
        }

        // This setText goes through the verify listener, which accepts it because it is all
        // digits.
        fUpdatePeriod.setText(String.valueOf(currentValue));

        updatePeriodLabel.setText(computeInDayHourMinFormat(currentValue));
    }

    /**
     * Mirror of incrementUpdatePeriod: it subtracts 1800 and floors at 0, so 1800 becomes 0 and
     * 1000 also becomes 0.
     */
    private void decrementUpdatePeriod() {
        String current = fUpdatePeriod.getText();
        int currentValue = 0;

        if (!current.isEmpty()) {
            currentValue = Integer.parseInt(current);

            currentValue -= SELECTABLE_INTERVAL;

            if (currentValue < 0) {
                currentValue = 0;
            }
        } else {
            currentValue = 0;
        }

        fUpdatePeriod.setText(String.valueOf(currentValue));
        updatePeriodLabel.setText(computeInDayHourMinFormat(currentValue));
    }

    /**
     * Splits seconds into days, hours and minutes, drops leftover seconds and pads each part below
     * 10 with a leading zero. Example: 91800 gives 1530 minutes, then 25 hours and 30 minutes,
     * then 1 day and 1 hour, shown as ( 01:01:30 dd:hh:mm ); 864000 shows ( 10:00:00 dd:hh:mm ).
     */
    private String computeInDayHourMinFormat(int sec) {
        int min = 0, hour = 0, day = 0;

        min = sec / 60;
        sec = sec % 60;
        hour = min / 60;
        min = min % 60;
        day = hour / 24;
        hour = hour % 24;

        String dd = EMPTY_STRING;
        String hh = EMPTY_STRING;
        String mm = EMPTY_STRING;

        if (day < 10) {
            dd = "0" + day;
        } else {
            dd = String.valueOf(day);
        }

        if (hour < 10) {
            hh = "0" + hour;
        } else {
            hh = String.valueOf(hour);
        }

        if (min < 10) {
            mm = "0" + min;
        } else {
            mm = String.valueOf(min);
        }

        // Formatted through the public dayHourMinFormat pattern, so changing that field changes
        // every label produced after the change.
        return MessageFormat.format(dayHourMinFormat, dd, hh, mm);
    }

    /**
     * Returns the object passed in as editTarget, already updated by each validate and by OK.
     */
    public WidgetClass getWidgetClass() {
        return fWidgetClass;
    }

    /**
     * The controls keep showing the old target's values; later validate and computeResult calls
     * write into the new object.
     */
    public void setWidgetClass(WidgetClass widgetClass) {
        this.fWidgetClass = widgetClass;
    }

    public String getClassid() {
        return classid;
    }

    public String getUpdate_period() {
        return update_period;
    }

    public String getSetup_appid() {
        return setup_appid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public void setUpdate_period(String update_period) {
        this.update_period = update_period;
    }

    public void setSetup_appid(String setup_appid) {
        this.setup_appid = setup_appid;
    }

}
