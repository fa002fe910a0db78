/*
 * Turns a call on any interface method into a reflective call of one named public method on a
 * target object, passing the call's arguments followed by fixed extra arguments. For example, a
 * proxy made with impl ActionListener, methName "onClick" and args {"x"} turns actionPerformed(e)
 * into target.onClick(e, "x").
 */
package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.log4j.Logger;

public class ProxyListener implements InvocationHandler {
	private static Logger logger = Logger.getLogger(ProxyListener.class);

	Object target;
	String methodName;
	Object[] methodArgs;

	public static Object makeProxy(Object target, String methName,
			Class impl, Object[] args) {
		ClassLoader loader = target.getClass().getClassLoader();
		ProxyListener handler = new ProxyListener();
		handler.target = target;
		handler.methodName = methName;
		handler.methodArgs = args;
		return Proxy.newProxyInstance(loader, new Class[] { impl }, handler);
	}

	public Object invoke(Object proxy, Method method, Object[] args) {
		try {
			// getMethod looks only at public methods whose parameter types equal these exact
			// runtime classes, so a parameter declared as a supertype is not matched.
			Method m = target.getClass().getMethod(methodName, getArgTypes(args));
			return m.invoke(target, getArgs(args));
		} catch (Exception ex) {
			logger.debug("Error in ProxyListener.invoke", ex);
			logger.error("Error in ProxyListener.invoke");
			// Any failure, including a method that is not found, is logged and the proxied call
			// returns null.
			return null;
		}
	}

	private Class[] getArgTypes(Object[] args) {
		Class[] types = new Class[methodArgs.length + 1];
		types[0] = args[0].getClass();
		for (int i = 0; i < methodArgs.length; i++) {
			types[i + 1] = methodArgs[i].getClass();
		}
		return types;
	}

	private Object[] getArgs(Object[] args) {
		Object[] all = new Object[args.length + methodArgs.length];
		int j = 0;
		for (j = 0; j < args.length; j++) {
			all[j] = args[j];
		}
		for (int i = 0; i < methodArgs.length; i++) {
			all[j + i] = methodArgs[i];
		}
		return all;
	}
}
