/*
 * Keeps the base presenter's flow, pickers and submission, and changes only units and the mapping
 * of names to fields. The base pick method calls these overrides, so the wheel labels and the
 * stored values follow them. The choices are whole cm and kg, so values picked here are integers.
 */
package com.brirotro.vitalscout.presenter;

import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.vitalscout.R;

/**
 * The Chinese profile: cm and kg, and the family name first (inputMin), so the first name is in
 * inputMax.
 */
public class ActivitySetProfileZhPersenter extends ActivitySetProfileEnPersenter {

    public ActivitySetProfileZhPersenter(MVPBaseActivity activity) {
        super(activity);
    }

    @Override
    public String formatHeight(float cm) {
        return context.getString(R.string.profile_height_cm, Math.round(cm));
    }

    @Override
    public String formatWeight(float kg) {
        return context.getString(R.string.profile_weight_kg, Math.round(kg));
    }

    /**
     * 100 to 250 cm.
     */
    @Override
    public float[] heightChoices() {
        float[] cm = new float[151];
        for (int i = 0; i < cm.length; i++) {
            // 151 entries: 100 + 150 = 250 cm.
            cm[i] = 100 + i;
        }
        return cm;
    }

    /**
     * 30 to 200 kg.
     */
    @Override
    public float[] weightChoices() {
        float[] kg = new float[171];
        for (int i = 0; i < kg.length; i++) {
            // 171 entries: 30 + 170 = 200 kg.
            kg[i] = 30 + i;
        }
        return kg;
    }

    @Override
    public void showFirstNameError(CharSequence error) {
        view.showNameError(error);
    }

    @Override
    public void showLastNameError(CharSequence error) {
        view.showAgeError(error);
    }
}
