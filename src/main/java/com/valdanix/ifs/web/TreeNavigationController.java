/*
 * Serves the admin screens and JSON endpoints for tree navigation nodes under
 * /admin/treeNavigation. Form handlers return view names. List, save, delete and autocomplete
 * return bodies that Spring serializes, while load and loadTree write straight to the response and
 * return null so no view is rendered. Reads and writes go through ITreeNavigationService, and save
 * first resolves the node's FuncDef and NavControl through their own services. loadTree rebuilds
 * the shared TreeNavigationTree for one nav control and renders it as JSON through ITreeService;
 * edits of existing nodes are saved by TreeNavigationDetailController under the same base path.
 */
package com.valdanix.ifs.web;

import com.valdanix.framework.bean.DataStore;
import com.valdanix.framework.bean.OperateInfo;
import com.valdanix.framework.common.tree.ITreeService;
import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.utils.web.springmvc.SpringmvcUtils;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.dataaccess.service.IFuncDefService;
import com.valdanix.ifs.dataaccess.service.INavControlService;
import com.valdanix.ifs.dataaccess.service.ITreeNavigationService;
import com.valdanix.ifs.dataaccess.service.tree.TreeNavigationTree;
import com.valdanix.ifs.model.FuncDef;
import com.valdanix.ifs.model.NavControl;
import com.valdanix.ifs.model.TreeNavigation;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@RequestMapping("/admin/treeNavigation")
public class TreeNavigationController {
    private Logger log = LoggerFactory.getLogger(TreeNavigationController.class);
    @Resource
    private ITreeNavigationService treeNavigationService;
    @Resource
    private ITreeService treeService;
    @Resource
    private INavControlService navControlService;
    @Resource
    private IFuncDefService funcDefService;

    /**
     * Puts an empty TreeNavigation on the model for the search form and passes the navControlId
     * request parameter through unchanged, or null when it is absent.
     */
    @RequestMapping("query")
    public String queryForm(Model model) {
        String navControlId = SpringmvcUtils.getParameter("navControlId");
        model.addAttribute("treeNavigation", new TreeNavigation());
        model.addAttribute("navControlId", navControlId);
        return "admin/treeNavigation/treeNavigationList";
    }

    /**
     * Mapped both to pageList and to the bare base path. Unparseable or missing paging values fall
     * back to defaults, so page=abc&rows=50 queries page 1 with 50 rows.
     */
    @RequestMapping({"pageList", ""})
    @ResponseBody
    public DataStore<TreeNavigation> pageList(HttpServletRequest request, HttpServletResponse response) {
        int page = NumberUtils.toInt(SpringmvcUtils.getParameter("page"), 1);
        int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), 20);
        String name = SpringmvcUtils.getParameter("name");
        Map<String, Object> filterPropertyMap = new HashMap<>();
        filterPropertyMap.put("treeNavigation.name", name);
        String sort = SpringmvcUtils.getParameter("sort");
        String order = SpringmvcUtils.getParameter("order");
        Map<String, String> sortValueMap = null;
        // Sorting is applied only when both sort and order are non-empty; otherwise a null sort
        // map is passed and the service's default order applies.
        if(!StringUtil.isNullOrEmpty(sort) && !StringUtil.isNullOrEmpty(order)) {
            sortValueMap = new HashMap<>();
            sortValueMap.put(sort, order);
        }

        PageRequest pageReq = new PageRequest(page, rows, 0L);
        Page<TreeNavigation> pageResult = this.treeNavigationService.findPageByCondition(pageReq, filterPropertyMap, sortValueMap);
        DataStore<TreeNavigation> ds = null;
        // A null page result still yields an empty DataStore, so the client always receives a body
        // rather than null.
        if(pageResult != null) {
            ds = new DataStore<TreeNavigation>(pageResult.getTotalRecords(), pageResult.getResult());
        } else {
            ds = new DataStore<TreeNavigation>();
        }

        return ds;
    }

    @RequestMapping("add")
    public String addForm(HttpServletRequest request, Model model) {
        model.addAttribute("treeNavigation", new TreeNavigation());
        return "admin/treeNavigation/treeNavigationAddForm";
    }

    /**
     * Creates a node from the bound form fields plus the funcDefId parameter, and always answers
     * with an OperateInfo instead of throwing.
     */
    @RequestMapping(
            value = "save",
            method = RequestMethod.POST
    )
    @ResponseBody
    public OperateInfo save(TreeNavigation treeNavigation, RedirectAttributes redirectAttributes) {
        OperateInfo oi = new OperateInfo();
        boolean operateSuccess = true;
        String funcDefId = SpringmvcUtils.getParameter("funcDefId");

        try {
            FuncDef funcDef = this.funcDefService.getById(funcDefId);
            treeNavigation.setFuncDef(funcDef);
            // the parent is either a nav control or another tree node that carries the nav control
            NavControl navControl = this.navControlService.getById(treeNavigation.getParentId());
            // When parentId is not a nav control id, it is treated as a tree node id and the new
            // node copies that parent node's nav control.
            if(navControl != null) {
                treeNavigation.setNavControl(navControl);
            } else {
                treeNavigation.setNavControl(this.treeNavigationService.getById(treeNavigation.getParentId()).getNavControl());
            }

            this.treeNavigationService.save(treeNavigation);
            oi.setOperateMessage("添加成功");
        } catch (Exception e) {
            operateSuccess = false;
            oi.setOperateMessage("添加失败");
        }

        oi.setOperateSuccess(operateSuccess);
        return oi;
    }

    @RequestMapping("update/{id}")
    public String updateForm(@PathVariable("id") String id, Model model) {
        model.addAttribute("treeNavigation", this.treeNavigationService.getById(id));
        return "admin/treeNavigation/treeNavigationUpdateForm";
    }

    /**
     * Writes the node's toJson() output as text/plain and returns null, because the response is
     * already written and no view should be resolved.
     */
    @RequestMapping(
            value = "load/{id}",
            method = RequestMethod.POST
    )
    public ModelAndView load(@PathVariable("id") String id, HttpServletRequest request, HttpServletResponse response) throws IOException {
        response.setContentType("text/plain;charset=UTF-8");
        PrintWriter out = null;

        try {
            out = response.getWriter();
            TreeNavigation treeNavigation = this.treeNavigationService.getById(id);
            out.write(treeNavigation.toJson());
            out.flush();
            return null;
        } catch (Exception e) {
            // A failed lookup or serialization is logged with its stack trace and reported as HTTP
            // 500 with no body.
            this.log.error(e.getMessage(), e);
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            return null;
        } finally {
            if(out != null) {
                out.close();
            }

        }
    }

    @RequestMapping("view/{id}")
    public String viewForm(@PathVariable("id") String id, Model model) {
        model.addAttribute("treeNavigation", this.treeNavigationService.getById(id));
        return "admin/treeNavigation/treeNavigationViewForm";
    }

    @RequestMapping("delete/{id}")
    @ResponseBody
    public OperateInfo delete(@PathVariable("id") String id, RedirectAttributes redirectAttributes) {
        OperateInfo oi = new OperateInfo();
        boolean operateSuccess = true;

        // Delete failures are caught like save failures, so the caller sees only the success flag
        // and the fixed message.
        try {
            this.treeNavigationService.delete(id);
            oi.setOperateMessage("删除成功");
        } catch (Exception e) {
            operateSuccess = false;
            oi.setOperateMessage("删除失败");
        }

        oi.setOperateSuccess(operateSuccess);
        return oi;
    }

    /**
     * Returns at most limit matches on name, from page 1, as one string of single-quoted
     * pseudo-JSON held under the key "value" of the response map.
     */
    @RequestMapping(
            value = "ajaxAutocomplete",
            method = RequestMethod.POST
    )
    @ResponseBody
    public Map<String, String> ajaxAutocomplete(@RequestParam("q") String q, @RequestParam("limit") String limit) {
        int page = 1;
        // Integer.valueOf(limit) is evaluated before toInt runs, so a non-numeric limit throws
        // NumberFormatException even when rows is supplied. A valid rows parameter overrides
        // limit.
        int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), Integer.valueOf(limit));
        Map<String, Object> filterPropertyMap = new HashMap<>();
        filterPropertyMap.put("treeNavigation.name", StringUtil.clean(q));
        PageRequest pageReq = new PageRequest(page, rows, 0L);
        Page<TreeNavigation> pageResult = this.treeNavigationService.findPageByCondition(pageReq, filterPropertyMap, null);
        List<TreeNavigation> list = pageResult.getResult();
        StringBuffer json = new StringBuffer();
        json.append("[");
        for (TreeNavigation treeNavigation : list) {
            // For a node with id 7 and name O'Neil, this appends
            // {'id':'7','label':'O\'Neil','value':'O\'Neil'}, followed by a comma.
            json.append("{").append("'id':").append("'").append(escapeQuoted(treeNavigation.getId())).append("',").append("'label':").append("'").append(escapeQuoted(treeNavigation.getName())).append("',").append("'value':").append("'").append(escapeQuoted(treeNavigation.getName())).append("'").append("},");
        }

        // drop the trailing comma
        if(json.charAt(json.length() - 1) == ',') {
            // With no matches the buffer ends in '[', so nothing is removed and the result is [].
            json.deleteCharAt(json.length() - 1);
        }

        json.append("]");
        Map<String, String> map = new HashMap<>();
        // The array is returned as a string inside a map, so the client must parse the value
        // itself.
        map.put("value", json.toString());
        return map;
    }

    // escapes backslashes and single quotes for a single-quoted value
    private static String escapeQuoted(Object value) {
        // A null value is returned as null, which StringBuffer.append writes as the text null, so
        // it appears as 'null'.
        if(value == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added before quotes in the next
        // step are not doubled again. For example, a\'b becomes a\\\'b.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Rebuilds the tree for the navControlId parameter and writes it as checkbox-tree JSON; a
     * missing parameter is passed on as null.
     */
    @RequestMapping(
            value = "loadTree",
            method = RequestMethod.POST
    )
    public ModelAndView loadTree(HttpServletRequest request, HttpServletResponse response) throws IOException {
        response.setContentType("application/json;charset=UTF-8");
        PrintWriter out = null;

        try {
            out = response.getWriter();
            // The tree is a shared instance, so it is reloaded and written under its lock, where no
            // concurrent request can reload it in between.
            TreeNavigationTree treeNavigationTree = TreeNavigationTree.getInstance();
            Map<String, Object> queryMap = new HashMap<>();
            queryMap.put("navControlId", SpringmvcUtils.getParameter("navControlId"));
            synchronized (treeNavigationTree) {
                treeNavigationTree.reloadTree(queryMap);
                out.write(this.treeService.generateJsonCheckboxTree(treeNavigationTree, false));
            }
            out.flush();
            return null;
        } catch (Exception e) {
            // Only the message is logged and no error status is set, unlike load, so the client
            // may get an empty or partial body.
            this.log.error(e.getMessage());
            return null;
        } finally {
            if(out != null) {
                out.close();
            }

        }
    }

    /**
     * Date fields are bound from yyyy-MM-dd HH:mm:ss with lenient parsing, and the true flag makes
     * an empty string bind as null instead of failing.
     */
    @InitBinder
    public void initBinder(WebDataBinder binder) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setLenient(true);
        binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, true));
    }

    /**
     * The getters and setters below only expose the injected services.
     */
    public ITreeNavigationService getTreeNavigationService() {
        return this.treeNavigationService;
    }

    public void setTreeNavigationService(ITreeNavigationService treeNavigationService) {
        this.treeNavigationService = treeNavigationService;
    }

    public ITreeService getTreeService() {
        return this.treeService;
    }

    public void setTreeService(ITreeService treeService) {
        this.treeService = treeService;
    }

    public INavControlService getNavControlService() {
        return this.navControlService;
    }

    public void setNavControlService(INavControlService navControlService) {
        this.navControlService = navControlService;
    }

    public IFuncDefService getFuncDefService() {
        return this.funcDefService;
    }

    public void setFuncDefService(IFuncDefService funcDefService) {
        this.funcDefService = funcDefService;
    }
}
