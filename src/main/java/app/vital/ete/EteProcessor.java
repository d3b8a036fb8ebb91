/*
 * Feeds each sample to an ETEManager and copies the newest result the manager has reported onto
 * the sample being processed. The listener registered in the constructor and process share
 * latestResult under a lock on this processor; process takes the result and clears it, so each
 * result is attached to one sample only. Person details from setPerson configure the manager, with
 * fixed defaults applied at construction.
 */
package app.vital.ete;

import app.intercept.SampleInterceptor;
import app.intercept.PersonAware;

import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.Person;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.vital.ete.ETEDataReceiveListener;
import com.brirotro.sdk.vital.ete.ETEManager;
import com.brirotro.sdk.vital.ete.ETEParameter;
import com.brirotro.sdk.vital.ete.ETEResult;

/**
 * Runs ETE analysis on samples and attaches the latest result to them.
 */
public class EteProcessor extends SampleInterceptor implements PersonAware {

    public ETEManager eteManager;

    /**
     * Written by the manager's listener and consumed by process; null means no new result since
     * the last one was attached.
     */
    public volatile ETEResult latestResult;

    /**
     * The last person passed to updatePerson, possibly null.
     */
    public Person person;

    public EteProcessor(Device device) {
        super(device);
        eteManager = new ETEManager();
        eteManager.registerETEDataReceiveListener(new ETEDataReceiveListener() {
            @Override
            public void onETEResultUpdated(ETEResult eteResult) {
                synchronized (EteProcessor.this) {
                    latestResult = eteResult;
                }
            }
        });
        // Default profile used until a person is set.
        setEteParameters("default", 30, Person.Gender.M, 180, 74);
    }

    private int setEteParameters(String accountId, int age, Person.Gender gender, int height, int weight) {
        ETEParameter eteParameter = new ETEParameter();
        // Any gender other than F, including null, maps to 2.
        int gen = gender == Person.Gender.F ? 1 : 2;
        eteParameter.age = age;
        eteParameter.gender = gen;
        eteParameter.height = height;
        eteParameter.weight = weight;
        eteParameter.accountId = accountId;
        int ret2 = eteManager.setETEParameters(eteParameter);
        // A return of 1 counts as success; anything else is only logged and handed back to the
        // caller.
        if (ret2 != 1) {
            LogUtils.e("setETEParameters failed");
        }
        return ret2;
    }

    public int updatePerson(Person person) {
        this.person = person;
        // A null person is recorded but leaves the manager's previous parameters in place and
        // returns 0.
        if (person == null) {
            return 0;
        }
        return setEteParameters(person.id, person.age, person.gender, person.height, person.weight);
    }

    @Override
    public boolean isValid(SampleData data) {
        Long time = (Long) data.getData("time");
        Motion[] acc = (Motion[]) data.getData("acc");
        int[] rri = (int[]) data.getData("rri");
        Boolean leadOn = (Boolean) data.getData("leadOn");

        if (time == null || time <= 0) {
            LogUtils.i("data has no time field, skip RR algo.");
            return false;
        }

        if (acc == null || acc.length <= 0) {
            LogUtils.w("data has no acc data, skip algo.");
            return false;
        }

        if (rri == null || rri.length <= 0) {
            LogUtils.w("data has no rri data, skip algo.");
            return false;
        }

        if (leadOn == null) {
            // A missing leadOn is filled in as true so later steps find a value.
            data.putData("leadOn", true);
            LogUtils.w("data has no leadOn field, use default false.");
        }

        return true;
    }

    @Override
    public SampleData process(SampleData data) {
        try {
            eteManager.analyzerData(data);
            synchronized (this) {
                if (latestResult != null) {
                    // On VVBP devices the corrected heart rate from the result replaces HR on the
                    // sample.
                    if (data.deviceModel == DeviceModel.VVBP) {
                        data.putData("HR", latestResult.ETEcorrectedHr);
                    }
                    data.putData("eteResult", latestResult);
                    latestResult = null;
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
            LogUtils.e(data.toFileString());
        }
        return data;
    }

    @Override
    public void setPerson(Person person) {
        updatePerson(person);
    }
}
