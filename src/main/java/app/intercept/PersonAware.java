/*
 * Implemented by interceptors that InterceptorChain.setPerson passes the current Person to.
 */
package app.intercept;

import com.brirotro.sdk.model.Person;

public interface PersonAware {
    public void setPerson(Person person);
}
