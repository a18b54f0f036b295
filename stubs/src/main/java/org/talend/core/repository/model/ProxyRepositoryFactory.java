// Stand-in for the Studio's repository: the items of the projects in the workspace folder (see URIHelper), found by
// their .properties files under the folder of their type. Item files are loaded and saved by EMF as generic XML.
package org.talend.core.repository.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EPackageRegistryImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xml.type.AnyType;
import org.eclipse.emf.ecore.util.BasicExtendedMetaData;
import org.talend.commons.exception.PersistenceException;
import org.talend.commons.runtime.model.repository.ERepositoryStatus;
import org.talend.commons.runtime.model.emf.TalendXMIResource;
import org.talend.commons.runtime.xml.XMLFileUtil;
import org.talend.core.context.RepositoryContext;
import org.talend.core.model.general.Project;
import org.talend.core.model.metadata.builder.connection.HeaderFooterConnection;
import org.talend.core.model.properties.ConnectionItem;
import org.talend.core.model.properties.HeaderFooterConnectionItem;
import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.JobletProcessItem;
import org.talend.core.model.properties.ProcessItem;
import org.talend.core.model.properties.Property;
import org.talend.core.model.properties.User;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.repository.IRepositoryObject;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.repository.utils.URIHelper;
import org.talend.repository.ProjectManager;
import org.talend.repository.model.IProxyRepositoryFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class ProxyRepositoryFactory implements IProxyRepositoryFactory {

    private static final ProxyRepositoryFactory INSTANCE = new ProxyRepositoryFactory();

    private final Map<Object, Object> options = new HashMap<>();

    private final ResourceSet resourceSet = new ResourceSetImpl();

    private ProxyRepositoryFactory() {
        options.put(XMLResource.OPTION_EXTENDED_META_DATA, new BasicExtendedMetaData(new EPackageRegistryImpl()));
        options.put(XMLResource.OPTION_RECORD_UNKNOWN_FEATURE, Boolean.TRUE);
        resourceSet.getURIConverter().getURIMap().put(URI.createPlatformResourceURI("/", false),
                URI.createFileURI(URIHelper.getWorkspaceFolder().getAbsolutePath() + "/"));
    }

    public static ProxyRepositoryFactory getInstance() {
        return INSTANCE;
    }

    public Map<Object, Object> getOptions() {
        return options;
    }

    /** The property of a .properties file, in a resource of the workspace or, outside it, of the file itself. */
    public Property loadProperty(URI uri) throws IOException {
        Resource resource = resourceSet.getResource(uri, false);
        if (resource == null) {
            resource = new PropertiesProjectResourceImpl(uri);
            resourceSet.getResources().add(resource);
            resource.load(options);
        }
        for (EObject root : resource.getContents()) {
            if ("Property".equals(root.eClass().getName())) {
                Map<String, Object> values = new HashMap<>();
                for (FeatureMap.Entry entry : ((AnyType) root).getAnyAttribute()) {
                    values.put(entry.getEStructuralFeature().getName(), entry.getValue());
                }
                Property property = new Property((String) values.get("id"), (String) values.get("label"),
                        (String) values.get("version"), resource);
                property.setStatusCode((String) values.get("statusCode"));
                property.setAuthor(values.get("author") == null ? null : new User((String) values.get("author")));
                URI itemUri = uri.trimFileExtension().appendFileExtension("item");
                Resource itemResource = resourceSet.getResource(itemUri, false);
                if (itemResource == null) {
                    itemResource = new TalendXMIResource(itemUri);
                    resourceSet.getResources().add(itemResource);
                }
                String path = uri.path();
                if (path.contains("/process/")) {
                    new ProcessItem(property, itemResource);
                } else if (path.contains("/metadata/header_footer/")) {
                    HeaderFooterConnectionItem item = new HeaderFooterConnectionItem();
                    item.setResource(itemResource);
                    item.setProperty(property);
                    item.setConnection(readHeaderFooter(uri.trimFileExtension().appendFileExtension("item")));
                } else if (path.contains("/joblets/")) {
                    new JobletProcessItem(property, itemResource);
                } else {
                    new Item(property, itemResource);
                }
                return property;
            }
        }
        throw new IOException("No property in " + uri);
    }

    private List<IRepositoryViewObject> getAllVersions(Project project, ERepositoryObjectType type) throws PersistenceException {
        File projectFolder = new File(URIHelper.getWorkspaceFolder(), project.getTechnicalLabel());
        File folder = new File(projectFolder, type.getFolder());
        List<IRepositoryViewObject> objects = new ArrayList<>();
        if (!folder.isDirectory()) {
            return objects;
        }
        try (Stream<java.nio.file.Path> files = Files.walk(folder.toPath())) {
            for (java.nio.file.Path file : files.filter(f -> f.toString().endsWith(".properties")).sorted()
                    .collect(Collectors.toList())) {
                String path = project.getTechnicalLabel() + '/' + projectFolder.toPath().relativize(file);
                Property property = loadProperty(URI.createPlatformResourceURI(path, true));
                objects.add(new RepositoryViewObject(property));
            }
        } catch (IOException e) {
            throw new PersistenceException(e.getMessage());
        }
        return objects;
    }

    /**
     * withDeleted is ignored, so deleted items are never filtered out as the Studio can do, and
     * the object kept for an id is the last one in sorted path order.
     */
    public List<IRepositoryViewObject> getAll(Project project, ERepositoryObjectType type, boolean withDeleted)
            throws PersistenceException {
        Map<String, IRepositoryViewObject> latest = new LinkedHashMap<>();
        for (IRepositoryViewObject object : getAllVersions(project, type)) {
            latest.put(object.getId(), object);
        }
        return new ArrayList<>(latest.values());
    }

    /**
     * withDeleted is ignored here as well, and only types whose isResourceItem is true are walked.
     */
    public List<IRepositoryViewObject> getAllVersion(Project project, String id, boolean withDeleted)
            throws PersistenceException {
        List<IRepositoryViewObject> versions = new ArrayList<>();
        for (ERepositoryObjectType type : ERepositoryObjectType.values()) {
            if (type.isResourceItem()) {
                for (IRepositoryViewObject object : getAllVersions(project, type)) {
                    if (object.getId().equals(id)) {
                        versions.add(object);
                    }
                }
            }
        }
        return versions;
    }

    @Override
    public List<IRepositoryViewObject> getAllVersion(String id) throws PersistenceException {
        return getAllVersion(ProjectManager.getInstance().getCurrentProject(), id, false);
    }

    /** The stand-in repository is the user's own. */
    @Override
    public boolean isUserReadOnlyOnCurrentProject() {
        return false;
    }

    /** The stand-in repository is a local one. */
    @Override
    public boolean isLocalConnectionProvider() {
        return true;
    }

    /** The settings of a project are kept with the project, in memory. */
    public void saveProject(Project project) {
    }

    /** The stand-in repository is local: never offline nor read-only. */
    public RepositoryContext getRepositoryContext() {
        return new RepositoryContext();
    }

    /**
     * Only DELETED or DEFAULT is returned, so the lock states the Studio reports never appear,
     * even when isPotentiallyEditable finds a .lock file.
     */
    public ERepositoryStatus getStatus(IRepositoryViewObject object) {
        return object.getProperty().eResource() == null ? ERepositoryStatus.DELETED : ERepositoryStatus.DEFAULT;
    }

    /** The property as its .properties file holds it now. */
    public Property getUptodateProperty(Property property) throws PersistenceException {
        try {
            Resource resource = property.eResource();
            resource.unload();
            resourceSet.getResources().remove(resource);
            return loadProperty(resource.getURI());
        } catch (IOException e) {
            throw new PersistenceException(e.getMessage());
        }
    }

    /**
     * version and project are ignored, and only the two files of the given object are deleted, not
     * the other versions of the same id.
     */
    public void deleteObjectPhysical(Project project, IRepositoryViewObject object, String version)
            throws PersistenceException {
        try {
            object.getProperty().getItem().getResource().delete(options);
            object.getProperty().eResource().delete(options);
        } catch (IOException e) {
            throw new PersistenceException(e.getMessage());
        }
    }

    private File file(URI uri) {
        return uri.isFile() ? new File(uri.toFileString()) : new File(URIHelper.getWorkspaceFolder(), uri.toPlatformString(true));
    }

    private HeaderFooterConnection readHeaderFooter(URI uri) throws IOException {
        HeaderFooterConnection connection = new HeaderFooterConnection();
        try (InputStream in = new FileInputStream(file(uri))) {
            Element root = XMLFileUtil.loadDoc(in).getDocumentElement();
            connection.setIsHeader(Boolean.parseBoolean(root.getAttribute("isHeader")));
            connection.setLibraries(root.getAttribute("libraries"));
            connection.setImports(root.getElementsByTagName("imports").item(0).getTextContent());
            connection.setMainCode(root.getElementsByTagName("mainCode").item(0).getTextContent());
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException(e);
        }
        return connection;
    }

    /** Writes a header/footer item: its .properties and its .item, as plain XML. */
    private void writeHeaderFooter(ConnectionItem item) throws Exception {
        Property property = item.getProperty();
        Document properties = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = properties.createElementNS("http://www.talend.org/properties", "TalendProperties:Property");
        root.setAttribute("id", property.getId());
        root.setAttribute("label", property.getLabel());
        root.setAttribute("version", property.getVersion());
        root.setAttribute("statusCode", property.getStatusCode() == null ? "" : property.getStatusCode());
        root.setAttribute("author", property.getAuthor() == null ? "" : property.getAuthor().getLogin());
        properties.appendChild(root);
        File propertiesFile = file(property.eResource().getURI());
        try (OutputStream out = new FileOutputStream(propertiesFile)) {
            XMLFileUtil.saveDoc(properties, out);
        }
        HeaderFooterConnection connection = (HeaderFooterConnection) item.getConnection();
        Document content = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element element = content.createElement("HeaderFooterConnection");
        element.setAttribute("isHeader", String.valueOf(connection.isIsHeader()));
        element.setAttribute("libraries", connection.getLibraries());
        element.appendChild(content.createElement("imports")).setTextContent(connection.getImports());
        element.appendChild(content.createElement("mainCode")).setTextContent(connection.getMainCode());
        content.appendChild(element);
        try (OutputStream out = new FileOutputStream(file(item.getResource().getURI()))) {
            XMLFileUtil.saveDoc(content, out);
        }
    }

    @Override
    public String getNextId() {
        return EcoreUtil.generateUUID();
    }

    /** A new item of the current project, in the folder of its type and the path given. */
    @Override
    public void create(Item item, IPath path) throws PersistenceException {
        // Any item that is not a header/footer, a joblet included, goes under the process folder
        // here, while the Studio places an item in the folder of its own type.
        ERepositoryObjectType type = item instanceof HeaderFooterConnectionItem ? ERepositoryObjectType.METADATA_HEADER_FOOTER
                : ERepositoryObjectType.PROCESS;
        Property property = item.getProperty();
        String name = ProjectManager.getInstance().getCurrentProject().getTechnicalLabel() + '/' + type.getFolder() + '/'
                + (path == null || path.isEmpty() ? "" : path.toString() + '/') + property.getLabel() + '_' + property.getVersion();
        URI uri = URI.createPlatformResourceURI(name + ".properties", true);
        new File(URIHelper.getWorkspaceFolder(), name).getParentFile().mkdirs();
        property.setResource(new PropertiesProjectResourceImpl(uri));
        item.setResource(new TalendXMIResource(uri.trimFileExtension().appendFileExtension("item")));
        save(item, false);
    }

    /** An object can be edited unless another user holds its lock: a .lock file beside its .properties file. */
    @Override
    public boolean isPotentiallyEditable(IRepositoryViewObject object) {
        return !new File(file(object.getProperty().eResource().getURI()).getPath() + ".lock").exists();
    }

    /**
     * isMigrationTask is ignored, and any ConnectionItem is written as a header/footer rather than
     * saved through EMF.
     */
    @Override
    public void save(Item item, boolean isMigrationTask) throws PersistenceException {
        if (item instanceof ConnectionItem) {
            try {
                writeHeaderFooter((ConnectionItem) item);
                return;
            } catch (Exception e) {
                throw new PersistenceException(e);
            }
        }
        try {
            Resource resource = item.getResource();
            if (!resource.isLoaded()) {
                resource.load(options);
            }
            resource.save(options);
            item.getProperty().eResource().save(options);
        } catch (IOException e) {
            throw new PersistenceException(e.getMessage());
        }
    }

    private static class RepositoryViewObject implements IRepositoryObject {

        private final Property property;

        RepositoryViewObject(Property property) {
            this.property = property;
        }

        @Override
        public String getId() {
            return property.getId();
        }

        @Override
        public String getVersion() {
            return property.getVersion();
        }

        @Override
        public String getLabel() {
            return property.getLabel();
        }

        /** Items of the stand-in repository are not held in a remote one. */
        @Override
        public boolean isModified() {
            return false;
        }

        @Override
        public Property getProperty() {
            return property;
        }
    }
}
