/*
 * Serves JSON for the admin builder screens under /admin/builder. Each handler reads its keys with
 * SpringmvcUtils.getParameter, asks one injected service for data, and either serialises a DTO or
 * builds a tree. Four handlers write the JSON straight to the response with Servlets.writeJson and
 * return null, while loadListNavigation returns a DTO list for @ResponseBody to convert. The tree
 * handler shares one TreeNavigationTree across requests and reloads it under that object's lock.
 */
package com.valdanix.ifs.web;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.framework.common.tree.ITreeService;
import com.valdanix.framework.core.utils.web.Servlets;
import com.valdanix.framework.core.utils.web.springmvc.SpringmvcUtils;
import com.valdanix.ifs.dataaccess.service.IFuncDefService;
import com.valdanix.ifs.dataaccess.service.IListNavigationService;
import com.valdanix.ifs.dataaccess.service.IMenuService;
import com.valdanix.ifs.dataaccess.service.INodeSystemService;
import com.valdanix.ifs.dataaccess.service.tree.TreeNavigationTree;
import com.valdanix.ifs.dto.FuncDefDTO;
import com.valdanix.ifs.dto.ListNavigationDTO;
import com.valdanix.ifs.dto.NodeSystemDTO;
import com.valdanix.ifs.model.FuncDef;
import com.valdanix.ifs.model.ListNavigation;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping(value = "/admin/builder")
public class BuilderController {
    private Logger log = LoggerFactory.getLogger(BuilderController.class);

    @Resource
    private IMenuService menuService;
    @Resource
    private INodeSystemService nodeSystemService;
    @Resource
    private IFuncDefService funcDefService;
    @Resource
    private ITreeService treeService;
    @Resource
    private IListNavigationService listNavigationService;

    @RequestMapping("loadNodeSystem")
    public ModelAndView loadNodeSystem(HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        String nodeSystemCode = SpringmvcUtils.getParameter("nodeSystemCode");
        // The service returns a NodeSystemDTO for the given code, and the DTO serialises itself.
        NodeSystemDTO nodeSystem = nodeSystemService.getNodeSystemMenuByNodeSystemCode(nodeSystemCode);
        String json = nodeSystem.toJson();
        if (log.isInfoEnabled()) {
            log.info(json);
        }
        // The JSON is written to the response here, and returning a null ModelAndView afterwards
        // tells Spring MVC the request is handled, so no view is resolved.
        Servlets.writeJson(response, json);
        return null;
    }

    @RequestMapping("loadFuncDefMenu")
    public ModelAndView loadFuncDefMenu(HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        String funcDefId = SpringmvcUtils.getParameter("funcDefId");
        // The FuncDef is converted with FuncDefDTO.transfer and then serialised.
        FuncDef funcDef = funcDefService.getById(funcDefId);
        String json = new FuncDefDTO().transfer(funcDef).toJson();
        if (log.isInfoEnabled()) {
            log.info(json);
        }
        Servlets.writeJson(response, json);
        return null;
    }

    @RequestMapping("loadFuncDefNav")
    public ModelAndView loadFuncDefNav(HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        String funcDefId = SpringmvcUtils.getParameter("funcDefId");
        // The lookup and output are the same as in loadFuncDefMenu; the two handlers differ only
        // in their URL mapping.
        FuncDef funcDef = funcDefService.getById(funcDefId);
        String json = new FuncDefDTO().transfer(funcDef).toJson();
        if (log.isInfoEnabled()) {
            log.info(json);
        }
        Servlets.writeJson(response, json);
        return null;
    }

    @RequestMapping("loadTreeNavigation")
    public ModelAndView loadTreeNavigation(HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        String menuId = SpringmvcUtils.getParameter("menuId");
        String navControlId = SpringmvcUtils.getParameter("navControlId");
        // Either value is null when its parameter is absent, and both are put into the map as they
        // are.
        Map<String, Object> queryMap = Maps.newHashMap();
        queryMap.put("menuId", menuId);
        queryMap.put("navControlId", navControlId);
        // The tree is obtained through getInstance and reloaded in place with this request's
        // filters; its lock keeps another request's reload out until this one is serialised.
        TreeNavigationTree treeNavigationTree = TreeNavigationTree.getInstance();
        String json;
        synchronized (treeNavigationTree) {
            treeNavigationTree.reloadTreeNavigationTree(queryMap);
            json = treeService.generateJsonCheckboxTree(treeNavigationTree, false);
        }
        // Only the reload and the serialisation happen under the lock. Logging and writing use the
        // local json string, so they run after the lock is released.
        if (log.isInfoEnabled()) {
            log.info(json);
        }
        Servlets.writeJson(response, json);
        return null;
    }

    @RequestMapping("loadListNavigation")
    @ResponseBody
    public List<ListNavigationDTO> loadListNavigation(HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        String menuId = SpringmvcUtils.getParameter("menuId");
        String navControlId = SpringmvcUtils.getParameter("navControlId");
        Map<String, Object> queryMap = Maps.newHashMap();
        queryMap.put("menuId", menuId);
        // The list query filters on the property path navControl.id, whereas loadTreeNavigation
        // uses the key navControlId.
        queryMap.put("navControl.id", navControlId);
        Map<String, String> sortMap = Maps.newHashMap();
        // Results come back ordered by orderIndex ascending, and each one is converted to a
        // ListNavigationDTO in that order.
        sortMap.put("orderIndex", "ASC");
        List<ListNavigation> listNavigations = listNavigationService.findListByCondition(queryMap, sortMap);
        List<ListNavigationDTO> listNavigationDTOs = Lists.newArrayList();
        for (ListNavigation listNavigation : listNavigations) {
            listNavigationDTOs.add(new ListNavigationDTO().transfer(listNavigation));
        }
        // Because of @ResponseBody, Spring's message conversion writes this list. An empty result
        // from the service yields an empty list.
        return listNavigationDTOs;
    }

    @InitBinder
    public void initBinder(WebDataBinder binder) {
        // Date fields bind with the same rule as in ApplicationController: yyyy-MM-dd HH:mm:ss,
        // lenient, with empty values bound as null.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setLenient(true);
        binder.registerCustomEditor(Date.class, new CustomDateEditor(
                dateFormat, true));
    }

    public IListNavigationService getListNavigationService() {
        return listNavigationService;
    }

    public void setListNavigationService(IListNavigationService listNavigationService) {
        this.listNavigationService = listNavigationService;
    }

    public ITreeService getTreeService() {
        return treeService;
    }

    public void setTreeService(ITreeService treeService) {
        this.treeService = treeService;
    }

    public IMenuService getMenuService() {
        return menuService;
    }

    public void setMenuService(IMenuService menuService) {
        this.menuService = menuService;
    }

    public INodeSystemService getNodeSystemService() {
        return nodeSystemService;
    }

    public void setNodeSystemService(INodeSystemService nodeSystemService) {
        this.nodeSystemService = nodeSystemService;
    }

    public IFuncDefService getFuncDefService() {
        return funcDefService;
    }

    public void setFuncDefService(IFuncDefService funcDefService) {
        this.funcDefService = funcDefService;
    }
}
