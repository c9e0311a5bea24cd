/*
 * Provides a multi-page form editor for a project's tizen-manifest.xml, with five form pages and a
 * structured-text Source page that share one Manifest model loaded through CoreXMLStore. Switching
 * pages either writes the model into the XML text (entering Source) or parses the text back into
 * the model and refreshes the pages (leaving Source), and edits to the text model run the checker
 * and refresh the pages. Saving checks page validity, writes the file, runs the checker and a
 * cyclic-dependency check, and syncs the CDT artifact name and the versioned setting file. It then
 * clears page dirty flags and syncs trust anchor certificates. Workspace, file-buffer and
 * selection listeners are added during construction and page creation and removed in dispose.
 * Helpers at the end read the .po files under res/po for localization labels.
 */
package org.ixvanix.nativecore.misc.editor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.IFileBuffer;
import org.eclipse.core.filebuffers.IFileBufferListener;
import org.eclipse.core.filebuffers.IFileBufferManager;
import org.eclipse.core.filebuffers.LocationKind;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.wst.sse.core.StructuredModelManager;
import org.eclipse.wst.sse.core.internal.provisional.IModelManager;
import org.eclipse.wst.sse.core.internal.provisional.IModelStateListener;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;
import org.eclipse.wst.sse.ui.StructuredTextEditor;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel;
import org.ixvanix.nativecommon.rm.model.TizenLocale;
import org.ixvanix.nativecore.ext.manifest.IApplication;
import org.ixvanix.nativecore.ext.manifest.Manifest;
import org.ixvanix.nativecore.ext.xmlstore.CoreXMLStore;
import org.ixvanix.nativecore.misc.utils.CheckerUtil;
import org.w3c.dom.Document;

/**
 * Tizen manifest xml editor. Displays UI based view dynamically to change
 * whole sections of xml, schema validation on document change.
 */
public class ManifestEditor extends FormEditor implements
        IResourceChangeListener {
    /**
     * Project-relative folder scanned by the .po helpers; each file in it is treated as one
     * locale.
     */
    public static final String FOLDER_PATH = "/res/po";
    /**
     * Project-relative folder that receives trust anchor certificates on save; if it is absent,
     * save is refused when a trust anchor is set with an empty path.
     */
    public static final String TRUST_ANCHOR_FOLDER_PATH = "/res/.trust-anchor";
    public static final String MANIFEST_FILE = "tizen-manifest.xml";
    /**
     * Number of trailing characters cut from a .po file name to get its locale code, e.g.
     * "ko_KR.po" minus 3 gives "ko_KR".
     */
    public static final int TRUNCATION_LENGTH = 3;
    /**
     * Result of the most recent isDirty call, returned by getLastDirtyState without recomputing.
     */
    private   boolean lastDirtyState;
    private IFileBufferListener fFileBufferListener = null;
    private IFileBufferManager manager = null;
    private IPath fullPath= null;
    /**
     * Manifest version as loaded or as of the last save; doSave compares it with the current
     * version to decide whether to rename the setting file.
     */
    private String fOldAppVersion;
    /**
     * Index returned by addPage for the Source page; pageChange and doSave compare page indices
     * against it to tell the text page from the form pages.
     */
    private int fTextEditorPageIndex;
    /**
     * Set in createTextEditor and, when non-null, detached from the structured model in dispose.
     */
    private ModelStateListener fXmlStateListener;
    
    private Manifest coreManifest;
    private CoreXMLStore coreXmlManager;
    private CoreOverviewPage fCoreOverviewPage;
    private CoreAdvancedPage fCoreAdvancedPage;
    private PrivilegePage fCorePrivilegePage;
    private FeaturesPage fCoreFeaturesPage;
    private CoreLocalizationPage fCoreLocalizationPage;
    private StructuredTextEditor fTextEditor;
    /**
     * Page that owns fSelectionListener, kept so dispose removes the listener from the same page
     * it was added to.
     */
    private IWorkbenchPage fSelectionPage;
    private ISelectionListener fSelectionListener;

    /**
     * Initilizes a manifest editor
     */
    public ManifestEditor() {
        // Registered for the editor's whole life and removed in dispose; resourceChanged closes
        // the editor when its project is about to close or be deleted.
        ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
    }
    
    /**
     * Initilizes a manifest editor pages
     */
    @Override
    protected void createPages() {
    	// FormEditor.createPages calls addPages, so all pages exist before the selection listener
    	// below is attached.
    	super.createPages();
    	// Shows Manifest Structure View Automatically on invoking Manifest
        // File
    	execute(new Runnable() {
            public void run() {
                final IWorkbenchWindow workbenchWindow = PlatformUI
                        .getWorkbench().getActiveWorkbenchWindow();
                if (workbenchWindow != null) {
                    final IViewReference[] views = workbenchWindow
                            .getActivePage().getViewReferences();
                    // With no view open there is none to bring forward.
                    if (views.length == 0)
                        return;
                    // Only the first view reference is used, both as the page that hosts the
                    // selection listener and as the view that is shown.
                    IWorkbenchPage page = views[0].getPage();
                    fSelectionPage = page;
                    // Removed in dispose.
                    page.addSelectionListener(fSelectionListener = new ISelectionListener() {
                        public void selectionChanged(IWorkbenchPart part,
                                ISelection selection) {
                            // Matching is done on the selection's string form, so any selection
                            // whose text contains the manifest file name triggers the view.
                            if (selection.toString().contains(
                                    "tizen-manifest.xml")) {
                                Display.getDefault().asyncExec(new Runnable() {
                                    public void run() {
                                        try {
                                            // The view is shown only when os.name contains "linux"
                                            // or "mac" after lowercasing; on other systems the
                                            // selection is ignored.
                                            if (System.getProperty("os.name")
                                                    .toLowerCase()
                                                    .indexOf("linux") >= 0
                                                    || System
                                                            .getProperty(
                                                                    "os.name")
                                                            .toLowerCase()
                                                            .indexOf("mac") >= 0) {
                                                workbenchWindow
                                                        .getActivePage()
                                                        .showView(
                                                                views[0].getId());
                                            }
                                        } catch (PartInitException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }, true);
    }
    
    /*Cleans up Resource*/
    public void dispose() {
    	ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
        if (fSelectionListener != null) {
            // fSelectionPage is assigned just before fSelectionListener, so a non-null listener
            // means the page is set.
            fSelectionPage.removeSelectionListener(fSelectionListener);
        }
        if (fXmlStateListener != null) {
            // A fresh read reference is taken only to detach the listener and is released in
            // finally, keeping the model's reference count balanced.
            IStructuredModel smodel = null;
            try {
                smodel = getModelForRead();
                if (smodel != null) {
                    smodel.removeModelStateListener(fXmlStateListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (smodel != null) {
                    smodel.releaseFromRead();
                }
            }
        }
        super.dispose();
    }
    /**
     * Creates editor pages for each section If tizen manifest xml file is
     * missing,Manifest Editor is not created
     */
    protected void addPages() {
        // getProject returns null for non-file inputs, which checkSanity rejects without creating
        // any page.
        IProject prj = getProject();

        if (!checkSanity(prj))
            return;
        // Connects a file buffer for the manifest before the pages exist, so deleting the file
        // closes the editor through elementDeleted.
        initFileEvent();

        coreXmlManager = new CoreXMLStore(prj);
        // Loads the model that every form page edits; its version is snapshotted next for rename
        // detection on save.
        coreXmlManager.loadXml();
        coreManifest = coreXmlManager.getCoreManifest();
        fOldAppVersion = coreManifest.getVersion();
        fCoreOverviewPage = new CoreOverviewPage(this);
        fCoreAdvancedPage = new CoreAdvancedPage(this);
        fCorePrivilegePage = new PrivilegePage(this);
        fCoreFeaturesPage = new FeaturesPage(this);
        fCoreLocalizationPage = new CoreLocalizationPage(this);
        try {
            // The order of these calls sets the tab order; Source is added last, after the five
            // form pages.
            addPage(fCoreOverviewPage);
            addPage(fCoreFeaturesPage);
            addPage(fCorePrivilegePage);
            addPage(fCoreLocalizationPage);
            addPage(fCoreAdvancedPage);
            createTextEditor();
            // Schema validation runs once at open, against the API version read from the loaded
            // manifest.
            CheckerUtil.validateSchema(
                    prj.getFile(MANIFEST_FILE),
                    coreManifest.getApiVersion());
        } catch (PartInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param prj
     *            - Opened editor Project.
     * @return false - tizen manifest file is not availble for given project
     *         true - tizen manifest file is availble for given project
     */
    private boolean checkSanity(IProject prj) {
        // A null project returns false without closing; a missing manifest file closes the editor
        // and returns false.
        if (prj == null) {
            return false;
        }

        // The path is built from the project's file-system location, so the check looks at the
        // file on disk, not the workspace resource.
        String projPath = prj.getLocation().toString();
        String manifestPath = projPath + File.separator + MANIFEST_FILE;
        File manifest = new File(manifestPath);
        if (!manifest.exists()) {
            close(false);
            return false;
        }

        return true;
    }

    /**
     * Model certainly changes, when the source page edited. So, on
     * modelChanged(), will update UI from XML and do schema validation
     */
    private class ModelStateListener implements IModelStateListener {
        public void modelAboutToBeChanged(IStructuredModel model) {
        }

        public void modelAboutToBeReinitialized(IStructuredModel model) {
        }

        /**
         * The other callbacks do nothing; only a completed change triggers the checker and page
         * refresh, with the DOM passed when the model is a DOM model and null otherwise.
         */
        public void modelChanged(IStructuredModel model) {
            xmlModelChanged(getXmlDocument(model));
        }

        public void modelDirtyStateChanged(IStructuredModel model,
                boolean isDirty) {
        }

        public void modelReinitialized(IStructuredModel model) {
        }

        public void modelResourceDeleted(IStructuredModel model) {
        }

        public void modelResourceMoved(IStructuredModel oldModel,
                IStructuredModel newModel) {
        }
    }

    /**
     * Creates text editor which displays source page and adds a model state
     * listener
     */
    private void createTextEditor() {
        try {
            fTextEditor = new StructuredTextEditor();
            // addPage returns the new page's index, which is stored for later comparisons.
            fTextEditorPageIndex = addPage(fTextEditor, getEditorInput());
            setPageText(fTextEditorPageIndex, "Source");

            IStructuredModel smodel = null;
            try {
                // A temporary read reference is used only to attach the listener; it is released
                // in finally while the listener stays attached.
                smodel = getModelForRead();
                fXmlStateListener = new ModelStateListener();
                smodel.addModelStateListener(fXmlStateListener);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (smodel != null) {
                    smodel.releaseFromRead();
                }
            }
        } catch (PartInitException e) {
            // If the Source page cannot be created, an error dialog shows the exception's status
            // instead of propagating it.
            ErrorDialog.openError(getSite().getShell(),
                    "Tizen Manifest Editor error", null, e.getStatus());
        }
    }

    /**
     * schema validation is called and view is updated from XML
     */
    public void xmlModelChanged(Document doc) {
        try {
            // Checker failures are only printed, so the pages are still refreshed from the XML
            // afterwards.
            CheckerUtil.runChecker(getProject(),this,coreManifest.getApiVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateModel();
    }

    private void updateModel() {
        /* Trigger dirty state */
        fCoreOverviewPage.setDirty(true);

        updateUIFromXml();

        /* Set dirty state to false after model update */
        fCoreOverviewPage.setDirty(false);
    }

    private IStructuredModel getModelForRead() throws IOException,
            CoreException {
        // Callers must balance this with releaseFromRead, as both callers do in finally; the cast
        // assumes the input is a FileEditorInput.
        IModelManager mm = StructuredModelManager.getModelManager();
        return mm.getModelForRead(((FileEditorInput) getEditorInput())
                .getFile());
    }

    public IStructuredDocument getStructuredDocument() {
        // Returns null until createTextEditor has run and the text viewer exists.
        if (fTextEditor != null && fTextEditor.getTextViewer() != null) {
            return (IStructuredDocument) fTextEditor.getTextViewer()
                    .getDocument();
        }
        return null;
    }

    public Document getXmlDocument(IStructuredModel model) {
        // Returns null for a null model and for any model that is not a DOM model.
        if (model == null) {
            return null;
        } else if (model instanceof IDOMModel) {
            IDOMModel dom = (IDOMModel) model;
            return dom.getDocument();
        }
        return null;
    }

    /**
     * Sets the active page in editor
     */
    @Override
    protected void setActivePage(int index) {
        super.setActivePage(index);
    }

    /**
     * Gets the current active page before changing the new page index
     */
    @Override
    protected void pageChange(int newPageIndex) {
        // getCurrentPage still reports the page being left, because super.pageChange has not run
        // yet.
        int page = getCurrentPage();

        /*
         * Source page is active now and it is updated to UI page while exiting
         * Source
         */
        if (page == fTextEditorPageIndex) {
            // Leaving Source parses the edited text back into the model and refreshes the form
            // pages, but only if the editor is dirty.
            updateUIFromXml();
        }

        /*
         * Source page is about to become active, so it is updated from UI
         */
        if (newPageIndex == fTextEditorPageIndex) {
            // Entering Source serializes the model into the text document so it shows the latest
            // form edits, again only when dirty.
            updateXmlFromUI();
        }

        super.pageChange(newPageIndex);
    }

    public Manifest getCoreManifest() {
        return coreManifest;
    }

    public void setCoreManifest(Manifest coreManifest) {
        this.coreManifest = coreManifest;
    }

    /**
     * Gets the current page and update the value from UI page to XML
     */
    public void doSave(IProgressMonitor monitor) {
        int page = getCurrentPage();

        if (fCoreOverviewPage != null) {
            // Any failed overview validity flag aborts the save before anything is written.
            if( !fCoreOverviewPage.IsValidAPIVersion || 
                    !fCoreOverviewPage.IsValidAppId ||
                    !fCoreOverviewPage.IsValidExe || 
                    !fCoreOverviewPage.IsValidPackage || 
                    !fCoreOverviewPage.IsValidVersion){
                String msg="Overview Tab contains Error.Try after Fixing the same!";
                MessageDialog.openError(Display.getDefault().getActiveShell(),
                        "Save Error", msg);
                return;
            }
        }
        
        // A trust anchor with an empty (not null) path requires the certificate folder to already
        // exist, otherwise save aborts with an error.
        if(coreManifest.getTrustAnchor() != null && coreManifest.getTrust_anchor_path() != null && coreManifest.getTrust_anchor_path().isEmpty()){
        	File dir = new File(getProject().getLocation().append(TRUST_ANCHOR_FOLDER_PATH).toString());
        	if(!dir.exists()){
	            MessageDialog.openError(Display.getDefault().getActiveShell(),
	                    "Save Error", Messages.AdvancedPage_save_error);
	            return;
        	}
        }

        // From a form page, a message on its form blocks the save; otherwise the model is written
        // into the text document. From Source, the text is parsed into the model so the steps
        // below use current values.
        if (page != fTextEditorPageIndex) {
            IFormPage activePage = getActivePageInstance();
            if (activePage != null) {
                String message = activePage.getManagedForm().getForm()
                        .getMessage();
                if (message != null) {
                    String msg="This tab contains error(s). " +
                            "after fixing them, try " + "again!";
                    MessageDialog.openError(Display.getDefault()
                            .getActiveShell(), "Save Error", msg );
                    return;
                }
                updateXmlFromUI();
            }
        } else {
            updateUIFromXml();
        }
        // The file is written here. The checks below run on the saved file, so a cyclic-dependency
        // return still leaves the file saved. It does skip the artifact sync, the settings rename,
        // the dirty resets and the certificate copy; a manifest without a default application or
        // exec skips the artifact sync alone.
        fTextEditor.doSave(monitor);
        try {
            CheckerUtil.runChecker(getProject(),this,coreManifest.getApiVersion());
            // The package id is read from the manifest file on disk, which the save above has just
            // written.
            String currentPkgID = CheckerUtil.getPkgIDFromManifest(getProject().getLocation().toOSString()+"/"+MANIFEST_FILE);
            List<String> result = CheckerUtil.checkCyclicDependency(currentPkgID);
            if(!result.isEmpty()) {
                // For result ["a", "b"] and id "c" the message reads "a\nb\nhave cyclic dependency
                // with c".
                String errorMessage = "";
                for (String item: result) {
                    errorMessage = errorMessage + item + "\n"; 
                }
                errorMessage = errorMessage + "have cyclic dependency with " + currentPkgID;
                MessageDialog.openError(getSite().getShell(), "Cyclic Dependency Error",
                        errorMessage);
                return;
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }

        IApplication app = coreManifest.getDefaultApp();
        // A missing default application gives a null entry, which skips the artifact update below.
        String entry = app == null ? null : app.getExec();

        IProject project = getProject();
        if (project == null) {
            return;
        }

        IConfiguration configuration = ManagedBuildManager.getBuildInfo(
                project).getDefaultConfiguration();

        String entryCDT = configuration.getArtifactName();
        // The artifact name is changed and persisted only when it differs from the exec, e.g. exec
        // "myapp" with artifact "oldapp" sets it to "myapp".
        if (entry != null && !entry.equals(entryCDT)) {
            configuration.setArtifactName(entry);
            ManagedBuildManager.saveBuildInfo(project, true);
        }

        String newAppVersion = coreManifest.getVersion();
        // For a version change from "1.0.0" to "1.0.1", setting/setting.1.0.0.xml is moved to
        // setting.1.0.1.xml; a relative path in IResource.move is resolved against the file's
        // parent folder.
        if (!fOldAppVersion.equals(newAppVersion)) {
            IFolder settingFolder = project.getFolder("setting");
            if (settingFolder != null && settingFolder.exists()) {
                IResource settingFile = settingFolder.getFile("setting."
                        + fOldAppVersion + ".xml");

                if (settingFile.exists()) {
                    try {
                        String newPath = "setting." + newAppVersion + ".xml";
                        settingFile.move(new Path(newPath), true, null);
                    } catch (CoreException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The snapshot is updated even when no setting file was moved, so the next save
            // compares against this version.
            fOldAppVersion = newAppVersion;
        }
        
        // Each form page's dirty flag is cleared once the file is written; the null checks cover
        // saves made before addPages created the pages.
        if (fCoreFeaturesPage != null) {
            fCoreFeaturesPage.setDirty(false);
        }

        if (fCorePrivilegePage != null) {
            fCorePrivilegePage.setDirty(false);
        }

        if (fCoreOverviewPage != null) {
            fCoreOverviewPage.setDirty(false);
        }

        if (fCoreAdvancedPage != null) {
            fCoreAdvancedPage.setDirty(false);
        }

        if (fCoreLocalizationPage != null) {
            fCoreLocalizationPage.setDirty(false);
        }
        
        // Certificates are synced last, after the manifest has been saved.
        copyUserCetificates();
    }

    /**
     * Get the dirty state of text editor and general manifest editor
     */
    public boolean isDirty() {
        // The state is recomputed on every call and cached for getLastDirtyState.
        lastDirtyState = computeDirtyState();
        return lastDirtyState;
    }
    
    public boolean getLastDirtyState()
    {
    	return lastDirtyState;
    } 

    public boolean computeDirtyState() {
        // The active form page is checked first; otherwise the result comes from FormEditor's own
        // dirty check.
        IFormPage page = getActivePageInstance();
        if (page != null) {
            if (page.isDirty())
                return true;
        }
        return super.isDirty();
    }

    public boolean isSaveAsAllowed() {
        // Save As is disabled, matching the empty doSaveAs.
        return false;
    }

    public void updatePages() {

        // Only the advanced page is refreshed, and only while the editor is dirty.
        if (!this.isDirty())
            return;

        Manifest coreManifest = getCoreManifest();

        if (coreManifest == null) {
            return;
        }

        if (fCoreAdvancedPage != null) {
            fCoreAdvancedPage.update(coreManifest);
        }
    }

    public void updateUIFromXml() {

        // Check editor state before update. If the editor state is not dirty,
        // no need
        // to udpate UI
        if (!this.isDirty())
            return;
        // The text comes from the Source editor's document provider, so unsaved text edits are
        // parsed, not the file on disk.
        IDocument doc = fTextEditor.getDocumentProvider().getDocument(
                getEditorInput());
        boolean loadModel = coreXmlManager.getManifestHandler().parseXml(
                doc.get(), coreManifest);

        // On a failed parse the pages keep their previous values; on success the manifest is
        // fetched again from the store and pushed to each form page.
        if (loadModel == true) {
            coreManifest = coreXmlManager.getCoreManifest();

            if (fCoreOverviewPage != null) {
                fCoreOverviewPage.update(coreManifest);
            }

            if (fCoreAdvancedPage != null) {
                fCoreAdvancedPage.update(coreManifest);
            }

            if (fCorePrivilegePage != null) {
                fCorePrivilegePage.update(coreManifest);
            }

            if (fCoreFeaturesPage != null) {
                fCoreFeaturesPage.update(coreManifest);
            }

            if (fCoreLocalizationPage != null) {
                fCoreLocalizationPage.update(coreManifest);
            }

        }
    }

    public void updateXmlFromUI() {

        // Check editor state before update. If the editor state is not dirty,
        // no need
        // to udpate XML
        if (!this.isDirty())
            return;

        String xml = null;

        // The store's manifest is checked for null, but the editor's own coreManifest is
        // serialized; a null result leaves the text unchanged.
        if (coreXmlManager.getCoreManifest() != null) {
            xml = coreXmlManager.getManifestHandler().getXml(coreManifest);

            if (xml != null) {
                IDocument doc = fTextEditor.getDocumentProvider().getDocument(
                        getEditorInput());
                // Replacing the whole document text changes the Source content to match the model.
                doc.set(xml);
            }
        }
    }

    /**
     * Returns null when there is no input or when the input is not file-based.
     */
    public IProject getProject() {
        final IEditorInput input = getEditorInput();
        if (input == null)
            return null;

        if (input instanceof IFileEditorInput) {
            IFile file = ((IFileEditorInput) input).getFile();
            return file.getProject();
        } else {
            return null;
        }
    }

    public void close(boolean save) {
        // The argument is ignored: the editor is always closed without saving.
        getSite().getPage().closeEditor(this, false);
    }

    public PrivilegePage getPrivilegePage() {
        return fCorePrivilegePage;
    }
    
    public CoreAdvancedPage getCoreAdvancedPage() {
        return fCoreAdvancedPage;
    }
    
    protected void initFileEvent() {
       // Only file editor inputs get a buffer listener; the connection uses the file's full
       // workspace path.
       final IEditorInput input = getEditorInput();
       
       if (input instanceof FileEditorInput) {
           manager = FileBuffers.getTextFileBufferManager();
           if(manager != null) { 
               fFileBufferListener = new FileBufferListener();
               manager.addFileBufferListener(fFileBufferListener);
               
               fullPath =((FileEditorInput)input).getFile().getFullPath();
               
               try {
                   // A failed connect is printed and the listener stays registered.
                   manager.connect(fullPath, LocationKind.IFILE, new NullProgressMonitor());
               } catch (CoreException e) {
                   e.printStackTrace();
               }
           }
       }
       
    }
    
    protected class FileBufferListener implements IFileBufferListener {

        public void bufferContentAboutToBeReplaced(IFileBuffer buffer) {
            
        }

        /**
         * Forwards to elementContentReplaced, which is empty here.
         */
        public void bufferContentReplaced(IFileBuffer buffer) {
            elementContentReplaced();
        }

        public void bufferCreated(IFileBuffer buffer) {

        }

        public void bufferDisposed(IFileBuffer buffer) {
           
        }

        public void dirtyStateChanged(IFileBuffer buffer, boolean isDirty) {
            
        }

        public void stateChangeFailed(IFileBuffer buffer) {
            
        }

        public void stateChanging(IFileBuffer buffer) {
            
        }

        public void stateValidationChanged(IFileBuffer buffer,
                boolean isStateValidated) {
           
        }

        public void underlyingFileDeleted(IFileBuffer buffer) {
            // Passes the buffer's location to elementDeleted, which compares it with this editor's
            // file.
            elementDeleted(buffer.getLocation());
        }

        public void underlyingFileMoved(IFileBuffer buffer, IPath path) {
            
        }

    }
    
    protected void elementContentReplaced() {
    
    }
    
    /**
     * Closes the editor only when the deleted path equals its own file's full path; close runs
     * inline on the UI thread, otherwise it is posted.
     */
    public void elementDeleted(IPath deletedElement)  {
        if (deletedElement != null) {
            IEditorInput editorInput = getEditorInput();
        if (editorInput instanceof FileEditorInput) {
            if(deletedElement.equals(((FileEditorInput) editorInput).getFile().getFullPath())) {
                  Runnable closeTask= new Runnable() {
                      public void run() {     
                          close(false);
                      }
                  };
                  execute(closeTask, false);
     }}}
    }
    
    /**
     * With postAsync false on the UI thread the runnable runs at once; in every other case it is
     * queued on the shell's display.
     */
    private void execute(Runnable runnable,boolean postAsync) {
        if (!postAsync&& Display.getCurrent() != null) {
            runnable.run();
            return;
             } else {
                 getSite().getShell().getDisplay().asyncExec(runnable);
                 return;
             }
               
             }
    
      public void doSaveAs() { } 
    
      @Override
      public void resourceChanged(final IResourceChangeEvent event) {
          // Other event types are ignored; for these two, event.getResource is the project being
          // closed or deleted.
          if (event.getType() == IResourceChangeEvent.PRE_CLOSE ||
                  event.getType() == IResourceChangeEvent.PRE_DELETE) {
              // Posted to the UI thread, where the editor's input is compared with the affected
              // project and the editor is closed without saving.
              Display.getDefault().asyncExec(new Runnable() {
                  public void run() {
                      if ((fTextEditor.getEditorInput() != null)
                              && (((FileEditorInput) fTextEditor
                                      .getEditorInput()).getFile().getProject()
                                  .equals(event.getResource()))) {

                          IWorkbenchPage page = getSite().getPage();
                          IEditorPart editorPart = page
                                  .findEditor(fTextEditor.getEditorInput());
                          page.closeEditor(editorPart, false);
                      }
                  }
              });
          }

      }
      
      /**
       * This method will retrieve the label list from POFile.
       * @return labels
       */
      public List<String> getLabelListFromPOFile() {
    	  // An empty list is returned when there is no project, no po folder, or no files in it.
    	  List<String> labels =  new ArrayList<String>();
    	  IProject project = getProject();
          if (project != null) {
        	  IPath poDirPath = project.getLocation().append(FOLDER_PATH);
     		  File poDir = poDirPath.toFile();
     		  if (!poDir.exists() || poDir.listFiles() == null) {
     			  return labels;
     		  }
     		  if(poDir.listFiles().length > 0){
	     		  // Labels come only from the first file returned by listFiles, whose order
	     		  // File.listFiles does not specify.
	     		  File localeFile = poDir.listFiles()[0];
	     		  POFile poFile = new POFile(localeFile);
	     		  
	     		  try {
					labels = poFile.getLabelsFromPOFile();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
     		  }
          }
          return labels;

      }
    
      /**
       * This method will return locale code from file
       * @param name
       * @return locale code
       */
      private String getCodeFromFileName(String name) {
    	
		// Drops the last three characters, e.g. "en_US.po" gives "en_US"; names shorter than three
		// characters throw.
		return name.substring(0, name.length() - TRUNCATION_LENGTH);
    		
      }
      
      /**
       * This method will take label name as parameter and
       * compares it with POFile's label and returns its corresponding 
       * Label value for each language.
       * @return languageValue
       */
      public Map<String,String> getLanguageValueList(String label) {
    	  // Keys are one per .po file, built from the file name, e.g. "en_US.po" becomes "en-us".
    	  Map<String,String> map =  new HashMap<String,String>();
    	  IProject project = getProject();
          if (project != null) {
              IPath poDirPath = project.getLocation().append(FOLDER_PATH);
              File poDir = poDirPath.toFile();
              if (!poDir.exists() || poDir.listFiles() == null) {
            	  // The map returned when the folder is missing is immutable; the other paths
            	  // return a new HashMap.
            	  return Collections.emptyMap();
              } else {
                  for (File localeFile : poDir.listFiles()) {
                	  String poFileName = localeFile.getName();
                	  String languageCode = getCodeFromFileName(poFileName).replace('_', '-').toLowerCase();
                	  POFile poFile = new POFile(localeFile);
		              try {
		            	  String value = null;
		            	  // Every entry is scanned; if the label occurs more than once the last
		            	  // match wins, and each entry is removed from the returned map as it is
		            	  // visited.
		            	  for (Iterator<Map.Entry<String, String>> iterator = poFile.getLabelAndValues().entrySet().iterator(); iterator.hasNext();) {
		     		  			Map.Entry<String, String> pair = iterator.next();
		     		  			if (pair.getKey().equals(label)) {
		     		  				value = pair.getValue().toString();
		     		  			}
				     		  	iterator.remove();
					  	  }
		            	  // A file without the label still gets an entry, with a null value.
		            	  map.put(languageCode, value);
		              } catch (Exception e) {
		            	  // A failure in one file is printed and that file gets no entry, while
		            	  // the rest are still processed.
		            	  e.printStackTrace();
		              }
		          }
                  return map;
              }
          }
          return map;
      }
      
      /**
       * This method will the return the message file map Ex: <Korean,File>
       * @return Map
       */
      public Map<String,File> getColumnMap() {
    	  // Maps each locale's display name to its .po file; files whose codes give the same name
    	  // overwrite earlier ones.
    	  Map<String,File> columnMap =  new HashMap<String,File>();
    	  IProject project = getProject();
          if (project != null) {
              IPath poDirPath = project.getLocation().append(FOLDER_PATH);
              File poDir = poDirPath.toFile();
              if (!poDir.exists() || poDir.listFiles() == null) {
            	  return Collections.emptyMap();
              } else {
                  for (File localeFile : poDir.listFiles()) {
                	  String poFileName = localeFile.getName();
                	  String languageCode = getCodeFromFileName(poFileName);
                	  // The raw code from the file name, e.g. "ko_KR" from "ko_KR.po", is looked
                	  // up by name in TizenLocale.
                	  String languageName = TizenLocale.valueOf(languageCode).getName();
                	  columnMap.put(languageName,localeFile);
                  }
                  return columnMap;
              }
          }
          
          return columnMap;
      }
      
      private void copyUserCetificates() {
  		// With no trust anchor an existing certificate folder is deleted; with a non-empty path
  		// the folder is replaced by a copy of that path's contents; otherwise it is left as it is.
  		File dir = new File(getProject().getLocation().append(TRUST_ANCHOR_FOLDER_PATH).toString());
  		if(coreManifest.getTrustAnchor() == null && dir.exists()) {
  			try {
  				FileUtils.deleteDirectory(dir);
  			} catch (IOException e) {
  				e.printStackTrace();
  			}
  		}
  		if (coreManifest.getTrust_anchor_path() != null && !coreManifest.getTrust_anchor_path().isEmpty()) {
  			try {
  				// The folder is deleted before copying so files from a previous certificate set do
  				// not remain.
  				FileUtils.deleteDirectory(dir);
  				FileUtils.copyDirectory(new File(coreManifest.getTrust_anchor_path()), dir);
      		} catch (IOException e) {
      			e.printStackTrace();
      		}
  		}	
      }
}
