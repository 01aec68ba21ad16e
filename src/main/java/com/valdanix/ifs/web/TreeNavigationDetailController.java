/*
 * Saves edits to an existing tree navigation node posted to /admin/treeNavigation/save/{id}, which
 * is distinct from the create endpoint in TreeNavigationController. Before the handler runs, the
 * @ModelAttribute method loads the stored node by the path id, and Spring binds the request fields
 * onto that loaded instance. As a result, fields absent from the request keep their stored values.
 * The handler then resets the function link and the bind tag from request parameters and persists
 * the node through ITreeNavigationService.
 */
package com.valdanix.ifs.web;

import com.valdanix.framework.bean.OperateInfo;
import com.valdanix.framework.core.utils.web.springmvc.SpringmvcUtils;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.dataaccess.service.IFuncDefService;
import com.valdanix.ifs.dataaccess.service.ITreeNavigationService;
import com.valdanix.ifs.model.FuncDef;
import com.valdanix.ifs.model.TreeNavigation;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@RequestMapping("/admin/treeNavigation")
public class TreeNavigationDetailController {
    private Logger log = LoggerFactory.getLogger(TreeNavigationDetailController.class);
    @Resource
    private ITreeNavigationService treeNavigationService;
    @Resource
    private IFuncDefService funcDefService;

    /**
     * Any exception from the FuncDef lookup or the update is turned into a failure OperateInfo
     * with a fixed message; nothing is logged.
     */
    @RequestMapping(
            value = "save/{id}",
            method = RequestMethod.POST
    )
    @ResponseBody
    public OperateInfo updateSave(@ModelAttribute("treeNavigation") TreeNavigation treeNavigation, RedirectAttributes redirectAttributes) {
        OperateInfo oi = new OperateInfo();
        boolean operateSuccess = true;
        String funcDefId = SpringmvcUtils.getParameter("funcDefId");
        String funcBindTag = SpringmvcUtils.getParameter("funcBindTag");

        try {
            FuncDef funcDef = this.funcDefService.getById(funcDefId);
            treeNavigation.setFuncDef(funcDef);
            // The bind tag is cleared whenever the funcBindTag parameter is empty or missing, so
            // an update that omits it removes any stored tag instead of keeping it.
            if(StringUtil.isNullOrEmpty(funcBindTag)) {
                treeNavigation.setFuncBindTag(null);
            }

            this.treeNavigationService.update(treeNavigation);
            oi.setOperateMessage("更新成功");
        } catch (Exception e) {
            operateSuccess = false;
            oi.setOperateMessage("更新失败");
        }

        oi.setOperateSuccess(operateSuccess);
        return oi;
    }

    /**
     * Runs before each handler in this controller, so every mapping here must carry an {id} path
     * variable.
     */
    @ModelAttribute("treeNavigation")
    public TreeNavigation get(@PathVariable("id") String id) {
        return this.treeNavigationService.getById(id);
    }

    /**
     * Same date binding as the other controller: lenient yyyy-MM-dd HH:mm:ss, with empty input
     * bound as null.
     */
    @InitBinder
    public void initBinder(WebDataBinder binder) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setLenient(true);
        binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, true));
    }

    public ITreeNavigationService getTreeNavigationService() {
        return this.treeNavigationService;
    }

    public void setTreeNavigationService(ITreeNavigationService treeNavigationService) {
        this.treeNavigationService = treeNavigationService;
    }

    public IFuncDefService getFuncDefService() {
        return this.funcDefService;
    }

    public void setFuncDefService(IFuncDefService funcDefService) {
        this.funcDefService = funcDefService;
    }
}
