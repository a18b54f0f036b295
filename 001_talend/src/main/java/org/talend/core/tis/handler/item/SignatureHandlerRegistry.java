/*
 * Reads handler contributions from the itemSignatureHandler extension point once, when the
 * singleton is built. It then passes each verify and sign call on to every handler that survives
 * override resolution. Each contribution becomes a HandlerBean keyed by id, and a contribution
 * naming another id in its override attribute removes that id from the active set. Handlers are
 * called in HashMap iteration order, so no order between them is promised.
 */
package org.talend.core.tis.handler.item;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.emf.ecore.resource.Resource;
import org.talend.commons.runtime.extension.ExtensionRegistryReader;
import org.talend.core.tis.xml.ItemDomSignature;

public class SignatureHandlerRegistry extends ExtensionRegistryReader {

    /**
     * Holds one contribution's attributes together with its instantiated handler.
     */
    static class HandlerBean {

        String id;

        String name;

        String desc;

        String overrideId;

        SignatureHandler handler;
    }

    /**
     * Every contribution read, by id; a later contribution with the same id replaces the earlier
     * one.
     */
    private Map<String, HandlerBean> handlerBeansMap = new HashMap<String, HandlerBean>();

    /**
     * Active handlers once overridden ids are removed; getHandlers copies from it on each call.
     */
    private Map<String, SignatureHandler> handlersMap = new HashMap<String, SignatureHandler>();

    /**
     * Created eagerly, so the extension registry is read when this class is first initialized.
     */
    public final static SignatureHandlerRegistry INSTANCE = new SignatureHandlerRegistry();

    protected SignatureHandlerRegistry() {
        super("org.talend.core.tis", "itemSignatureHandler");
        init();
    }

    void init() {
        readRegistry();
        cleanOverrideIds();
    }

    private void cleanOverrideIds() {
        Set<String> ids = new HashSet<String>();
        // Works on a copy so handlerBeansMap keeps every contribution. Example: if B declares
        // override A, A is dropped and B stays; if A also overrides B, both are dropped.
        Map<String, HandlerBean> withoutOverrideMap = new HashMap<String, HandlerBean>(handlerBeansMap);
        for (Map.Entry<String, HandlerBean> e : withoutOverrideMap.entrySet()) {
            String overrideId = e.getValue().overrideId;
            if (overrideId != null) {
                ids.add(overrideId);
            }
        }
        // drop the handlers overridden by another one
        Iterator<String> removediterator = withoutOverrideMap.keySet().iterator();
        while (removediterator.hasNext()) {
            if (ids.contains(removediterator.next())) {
                removediterator.remove();
            }
        }
        for (Map.Entry<String, HandlerBean> entry : withoutOverrideMap.entrySet()) {
            HandlerBean value = entry.getValue();
            if (value != null) {
                SignatureHandler handler = value.handler;
                handlersMap.put(entry.getKey(), handler);
            }
        }

    }

    public SignatureHandler[] getHandlers() {
        return handlersMap.values().toArray(new SignatureHandler[0]);
    }

    /**
     * Each active handler decides through validResource whether the resource concerns it, and an
     * exception escaping one handler stops the remaining ones.
     */
    public void verify(ItemDomSignature sign, Resource resource, Map<String, Object> options) throws Exception {
        for (SignatureHandler handler : getHandlers()) {
            handler.verify(sign, resource, options);
        }
    }

    public void sign(ItemDomSignature sign, Resource resource, Map<String, Object> options) throws Exception {
        for (SignatureHandler handler : getHandlers()) {
            handler.sign(sign, resource, options);
        }
    }

    @Override
    protected boolean readElement(final IConfigurationElement element) {
        if ("handler".equals(element.getName())) { //$NON-NLS-1$
            // SafeRunner contains failures such as a bad class attribute, and the bean is stored
            // only after the handler is created, so a broken contribution is left out without
            // stopping the read.
            SafeRunner.run(new RegistrySafeRunnable() {

                public void run() throws Exception {
                    String id = element.getAttribute("id"); //$NON-NLS-1$
                    String name = element.getAttribute("name"); //$NON-NLS-1$
                    String description = element.getAttribute("desc");//$NON-NLS-1$
                    String overrideId = element.getAttribute("override"); //$NON-NLS-1$

                    SignatureHandler handler = (SignatureHandler) element.createExecutableExtension("class"); //$NON-NLS-1$

                    HandlerBean bean = new HandlerBean();
                    bean.id = id;
                    bean.name = name;
                    bean.desc = description;
                    bean.overrideId = overrideId;
                    bean.handler = handler;

                    handlerBeansMap.put(id, bean);
                }
            });
            return true;
        }
        return false;
    }
}
