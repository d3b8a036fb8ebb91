/*
 * Wraps every execution of the SDK event bus register method in around advice that only proceeds
 * and returns the call's result unchanged.
 */
package app.aspect.eventbus;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class EventBusAspect {

    @Pointcut("execution(* com.brirotro.sdk.common.eventbus.EventBus.register(..))")
    public void register() {
    }

    @Around("register()")
    public Object aroundRegister(ProceedingJoinPoint joinPoint) throws Throwable {
        return joinPoint.proceed();
    }
}
