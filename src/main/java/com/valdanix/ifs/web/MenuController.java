/*
 * Handles the admin web screens and AJAX calls for a tree of menus, each of which can belong to a
 * node system and be bound to a function definition. Page handlers fill the Spring model with an
 * OperateInfo (plus its JSON form) and hand the model map to ForeContext before returning a view
 * path. Write handlers return an OperateInfo whose success flag and message report the outcome,
 * and they turn any exception into a failure message. Before every handler, get() loads the menu
 * named by an "id" request parameter into the model, and updateSave relies on that to bind form
 * fields onto the stored entity. initBinder sets how date fields are parsed from request text.
 */
package com.valdanix.ifs.web;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.framework.bean.DataStore;
import com.valdanix.framework.bean.Operate;
import com.valdanix.framework.bean.OperateCallbackInfo;
import com.valdanix.framework.bean.OperateInfo;
import com.valdanix.framework.common.tree.ITreeService;
import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.support.ForeContext;
import com.valdanix.framework.core.utils.mapper.JsonMapper;
import com.valdanix.framework.core.utils.web.springmvc.SpringmvcUtils;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.dataaccess.service.IFuncDefService;
import com.valdanix.ifs.dataaccess.service.IMenuService;
import com.valdanix.ifs.dataaccess.service.INodeSystemService;
import com.valdanix.ifs.dataaccess.service.tree.MenuTree;
import com.valdanix.ifs.dto.MenuDTO;
import com.valdanix.ifs.model.FuncDef;
import com.valdanix.ifs.model.Menu;
import com.valdanix.ifs.model.NodeSystem;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

/**
 * 菜单控制器
 */
@Controller
@RequestMapping("/admin/menu")
public class MenuController {

    private Logger logger = LoggerFactory.getLogger(MenuController.class);
    /**
     * Titles shown on the add, update and view pages; LIST_TITLE is the title used in the callback
     * that leads back to the list.
     */
    private final String LIST_TITLE = "菜单管理列表";
    private final String LIST_ADD_TITLE = "添加菜单管理";
    private final String LIST_UPDATE_TITLE = "修改菜单管理";
    private final String LIST_VIEW_TITLE = "查看菜单管理";

    /**
     * REQUEST_LIST_URL is the callback target sent to the forms, while the other four are view
     * paths returned by the page handlers.
     */
    private final String REQUEST_LIST_URL = "admin/menu/query";
    private final String QUERY_LIST_URL = "admin/menu/menuList";
    private final String ADD_PAGE_URL = "admin/menu/menuAddForm";
    private final String UPDATE_PAGE_URL = "admin/menu/menuUpdateForm";
    private final String VIEW_PAGE_URL = "admin/menu/menuViewForm";

    @Resource
    private IMenuService menuService;

    @Resource
    private ITreeService treeService;

    @Resource
    private IFuncDefService funcDefService;

    @Resource
    private INodeSystemService nodeSystemService;

    @RequestMapping("query")
    public String queryForm(Model model) {
        // Built after any attributes are added, so the map handed to ForeContext holds everything
        // the view needs.
        Map<String, Object> data = model.asMap();
        ForeContext.setData(data);
        return QUERY_LIST_URL;
    }

    @RequestMapping("checkForm/{param}")
    @ResponseBody
    public boolean checkForm(@PathVariable("param") String param) {
        // The path segment names which request parameter to check, so "checkForm/code" reads the
        // "code" parameter.
        String value = SpringmvcUtils.getParameter(param);
        String id = SpringmvcUtils.getParameter("id");
        // An empty value is reported as not valid before any query runs.
        if (StringUtils.isEmpty(value)) {
            return false;
        }
        List<Menu> list = null;
        Map<String, Object> filterMap = Maps.newHashMap();
        // Only "code" and "name" run a query; any other param leaves list null, and the method
        // then returns true.
        if ("code".equals(param)) {
            filterMap.put("menu.code", value);
            list = menuService.findListByCondition(filterMap, null);
        } else if ("name".equals(param)) {
            // A name is checked within the given code when one is sent; without one, the name is
            // matched across all menus.
            String code = SpringmvcUtils.getParameter("code");
            if (StringUtils.isNotBlank(code)) {
                filterMap.put("menu.code", code);
            }
            filterMap.put("menu.name", value);
            list = menuService.findListByCondition(filterMap, null);
        }
        // The value is accepted when nothing matches, or when the only match is the record being
        // edited: editing id "m1" with code "A", where only "m1" has "A", returns true, but the
        // same code on a new record (no id) returns false.
        if (CollectionUtils.isEmpty(list)) {
            return true;
        } else {
            if (StringUtils.isNotEmpty(id) && list.size() == 1 && list.get(0).getId().equals(id)) {
                return true;
            } else {
                return false;
            }

        }
    }

    /**
     * 方法描述：分页查询数据列表
     *
     * @param request
     * @param response
     */
    @RequestMapping("pageList")
    @ResponseBody
    public DataStore<MenuDTO> pageList(HttpServletRequest request, HttpServletResponse response) {
        // Missing or non-numeric paging parameters fall back to page 1 and 20 rows.
        int page = NumberUtils.toInt(SpringmvcUtils.getParameter("page"), 1);
        int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), 20);
        String name = SpringmvcUtils.getParameter("name");
        String parentId = SpringmvcUtils.getParameter("parentId");
        Map<String, Object> filterMap = Maps.newHashMap();
        // Both filters are put in the map even when null; the service decides how a null filter is
        // treated.
        filterMap.put("menu.name", name);
        filterMap.put("menu.parentId", parentId);
        String sort = SpringmvcUtils.getParameter("sort");
        String order = SpringmvcUtils.getParameter("order");
        Map<String, String> sortMap = null;
        // Sorting is applied only when both sort and order are sent, and the field name gets the
        // "menu." prefix, so sort=name, order=desc becomes {"menu.name": "desc"}.
        if (StringUtils.isNotEmpty(sort) && StringUtils.isNotEmpty(order)) {
            sortMap = Maps.newHashMap();
            sortMap.put("menu." + sort, order);
        }
        PageRequest pageReq = new PageRequest(page, rows, 0L);
        Page<Menu> pageResult = menuService.findPageByCondition(pageReq, filterMap, sortMap);
        DataStore<MenuDTO> ds = null;
        if (pageResult != null) {
            List<Menu> menus = pageResult.getResult();
            List<MenuDTO> menuDTOs = Lists.newArrayList();
            MenuDTO menuDTO = null;
            // Each menu is copied to a DTO, and the node system's id and name are flattened onto
            // it when the menu has one.
            for (Menu menu : menus) {
                menuDTO = new MenuDTO().transfer(menu);
                if (menu.getNodeSystem() != null) {
                    menuDTO.setNodeSystemId(menu.getNodeSystem().getId());
                    menuDTO.setNodeSystemName(menu.getNodeSystem().getName());
                }
                menuDTOs.add(menuDTO);
            }
            // The total record count comes from the page result, not from the size of this page's
            // list.
            ds = new DataStore<MenuDTO>(pageResult.getTotalRecords(), menuDTOs);
        } else {
            // A null page result yields an empty DataStore rather than null.
            ds = new DataStore<MenuDTO>();
        }
        return ds;
    }

    /**
     * 方法描述：附带一些必要信息(跳转添加页面)
     *
     * @param model
     */
    @RequestMapping("add")
    public String addForm(@RequestParam("parentId") String parentId, @RequestParam("nodeType") String nodeType, Model model) {
        OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(), LIST_ADD_TITLE, ADD_PAGE_URL);
        OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL, null);
        operateInfo.setOperateCallbackInfo(operateCallbackInfo);
        JsonMapper newMapper = new JsonMapper();
        String json = newMapper.toJson(operateInfo);
        model.addAttribute("operateInfo", operateInfo);
        model.addAttribute("operateInfoJson", json);
        model.addAttribute("parentId", parentId);
        // parentId may be either a menu id or a node system id; when no menu has that id, the
        // value is taken as the node system of a new root menu.
        Menu menu = menuService.getById(parentId);
        if (menu == null) {//创建根菜单
            model.addAttribute("nodeSystemId", parentId);
        } else if (menu.getNodeSystem() != null) {//创建子菜单
            model.addAttribute("nodeSystemId", menu.getNodeSystem().getId());
        }
        Map<String, Object> data = model.asMap();
        ForeContext.setData(data);
        return ADD_PAGE_URL;
    }

    /**
     * 方法描述：增加保存方法
     *
     * @param redirectAttributes
     */
    @RequestMapping(value = "save", method = RequestMethod.POST)
    @ResponseBody
    public OperateInfo save(Menu menu, RedirectAttributes redirectAttributes) {
        OperateInfo oi = new OperateInfo();
        boolean operateSuccess = true;
        String funcDefId = SpringmvcUtils.getParameter("funcDefId");
        String nodeSystemId = SpringmvcUtils.getParameter("nodeSystemId");
        try {
            // The node system and function definition are looked up from their ids and attached to
            // the menu before it is saved.
            NodeSystem nodeSystem = nodeSystemService.getById(nodeSystemId);
            menu.setNodeSystem(nodeSystem);
            FuncDef funcDef = funcDefService.getById(funcDefId);
            menu.setFuncDef(funcDef);
            // Level index is one more than the parent's, and 1 when no parent is found: a parent
            // at level 2 gives a new menu level 3.
            Menu parentMenu = menuService.getById(menu.getParentId());
            if (parentMenu == null) {
                menu.setLevelIndex(1);
            } else {
                menu.setLevelIndex(parentMenu.getLevelIndex() + 1);
            }
            menuService.save(menu);
            oi.setOperateMessage("添加成功");
        } catch (Exception e) {
            operateSuccess = false;
            oi.setOperateMessage("添加失败");
        }
        oi.setOperateSuccess(operateSuccess);
        return oi;
    }

    /**
     * 方法描述：附带一些必要信息(跳转修改页面)
     *
     * @param model
     */
    @RequestMapping("update/{id}")
    public String updatedForm(@PathVariable("id") String id, Model model) {
        OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(), LIST_UPDATE_TITLE, UPDATE_PAGE_URL);
        OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL, null);
        operateInfo.setOperateCallbackInfo(operateCallbackInfo);
        JsonMapper newMapper = new JsonMapper();
        String json = newMapper.toJson(operateInfo);
        model.addAttribute("operateInfo", operateInfo);
        model.addAttribute("operateInfoJson", json);
        // The menu loaded here is put in the model as "menu" for the form to show.
        Menu entity = menuService.getById(id);
        model.addAttribute("menu", entity);
        Map<String, Object> data = model.asMap();
        ForeContext.setData(data);
        return UPDATE_PAGE_URL;
    }

    /**
     * 方法描述：修改保存方法
     *
     * @param redirectAttributes
     */
    @RequestMapping(value = "update", method = RequestMethod.POST)
    @ResponseBody
    public OperateInfo updateSave(@ModelAttribute("menu") Menu menu, RedirectAttributes redirectAttributes, HttpServletRequest request) {
        OperateInfo oi = new OperateInfo();
        boolean operateSuccess = true;
        String funcDefId = SpringmvcUtils.getParameter("funcDefId");
        String funcBindTag = SpringmvcUtils.getParameter("funcBindTag");
        try {
            // Unlike save, the node system is not looked up here; the menu keeps whatever node
            // system it was bound with.
            FuncDef funcDef = funcDefService.getById(funcDefId);
            menu.setFuncDef(funcDef);
            // An empty funcBindTag is stored as null rather than an empty string.
            if (StringUtils.isEmpty(funcBindTag)) {
                menu.setFuncBindTag(null);
            }
            // Level index is recomputed from the parent each time, so moving a menu under a
            // different parent updates its own level.
            Menu parentMenu = menuService.getById(menu.getParentId());
            if (parentMenu == null) {
                menu.setLevelIndex(1);
            } else {
                menu.setLevelIndex(parentMenu.getLevelIndex() + 1);
            }
            menuService.update(menu);
            oi.setOperateMessage("更新成功");
        } catch (Exception e) {
            operateSuccess = false;
            oi.setOperateMessage("更新失败");
        }
        oi.setOperateSuccess(operateSuccess);
        return oi;
    }

    /**
     * 方法描述：附带一些必要信息(跳转查看页面)
     *
     * @param model
     */
    @RequestMapping("view/{id}")
    public String viewForm(@PathVariable("id") String id, Model model) {
        OperateInfo operateInfo = new OperateInfo(Operate.VIEW.getKey(), LIST_VIEW_TITLE, VIEW_PAGE_URL);
        OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL, null);
        operateInfo.setOperateCallbackInfo(operateCallbackInfo);
        JsonMapper newMapper = new JsonMapper();
        String json = newMapper.toJson(operateInfo);
        model.addAttribute("operateInfo", operateInfo);
        model.addAttribute("operateInfoJson", json);
        Menu entity = menuService.getById(id);
        model.addAttribute("menu", entity);
        Map<String, Object> data = model.asMap();
        ForeContext.setData(data);
        return VIEW_PAGE_URL;
    }

    /**
     * 方法描述：删除数据
     *
     * @param redirectAttributes
     */
    @RequestMapping("delete/{id}")
    @ResponseBody
    public OperateInfo delete(@PathVariable("id") String id, RedirectAttributes redirectAttributes) {
        OperateInfo oi = new OperateInfo();
        boolean operateSuccess = true;
        try {
            Map<String, Object> filterMap = Maps.newHashMap();
            filterMap.put("menu.parentId", id);
            // Deletion is refused while any menu has this id as its parentId, so only leaf menus
            // are removed here; cascadeDeleteChildren handles whole branches.
            List<Menu> list = menuService.findListByCondition(filterMap, null);
            if (CollectionUtils.isNotEmpty(list)) {
                operateSuccess = false;
                oi.setOperateMessage("删除失败,该节点不是叶子节点");
            } else {
                menuService.delete(id);
                oi.setOperateMessage("删除成功");
            }
        } catch (Exception e) {
            operateSuccess = false;
            oi.setOperateMessage("删除失败");
        }
        oi.setOperateSuccess(operateSuccess);
        return oi;
    }

    /**
     * 方法描述：级联删除数据及其子节点
     *
     * @param redirectAttributes
     */
    @RequestMapping("cascadeDeleteChildren/{id}")
    @ResponseBody
    public OperateInfo cascadeDeleteChildren(@PathVariable("id") String id, RedirectAttributes redirectAttributes) {
        OperateInfo oi = new OperateInfo();
        boolean operateSuccess = true;
        try {
            // The whole subtree removal is left to the service; unlike the other write handlers, a
            // failure here is also logged.
            menuService.deleteAllById(id);
            oi.setOperateMessage("删除成功");
        } catch (Exception e) {
            operateSuccess = false;
            oi.setOperateMessage("删除失败");
            logger.error("cascadeDeleteChildren", e);
        }
        oi.setOperateSuccess(operateSuccess);
        return oi;
    }

    /**
     * 方法描述：根据名称查找
     *
     * @param q
     * @param limit
     */
    @RequestMapping(value = "ajaxAutocomplete", method = RequestMethod.POST)
    @ResponseBody
    public Map<String, String> ajaxAutocomplete(@RequestParam("q") String q, @RequestParam("limit") String limit) {
        int page = 1;
        // A numeric "rows" parameter overrides limit, but limit is parsed first in every case, so
        // a non-numeric limit throws NumberFormatException even when rows is sent.
        int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), Integer.valueOf(limit));
        Map<String, Object> filterMap = Maps.newHashMap();
        // Surrounding whitespace is trimmed from the search text before it is used as the name
        // filter.
        filterMap.put("menu.name", StringUtils.trim(q));
        PageRequest pageReq = new PageRequest(page, rows, 0L);
        Page<Menu> pageResult = menuService.findPageByCondition(pageReq, filterMap, null);
        // Always the first page: at most rows matches are returned.
        List<Menu> list = pageResult.getResult();
        StringBuffer json = new StringBuffer();
        json.append("[");
        // Each match is written as a single-quoted object with id, label and value, where label
        // and value are both the name with single quotes escaped.
        for (Menu menu : list) {
            json.append("{");
            json.append("'id':").append("'").append(menu.getId()).append("',");
            json.append("'label':").append("'").append(StringUtil.escapeSingleQuoted(menu.getName())).append("',");
            json.append("'value':").append("'").append(StringUtil.escapeSingleQuoted(menu.getName())).append("'");
            json.append("},");
        }
        // Removes the comma after the last object; when nothing matched, the last character is "["
        // and the result is "[]".
        if (json.charAt(json.length() - 1) == ',') {
            json.deleteCharAt(json.length() - 1);
        }
        json.append("]");
        Map<String, String> map = Maps.newHashMap();
        // The array text is returned as a string inside a map under the key "value", not as a
        // parsed structure.
        map.put("value", json.toString());
        return map;
    }

    @RequestMapping(value = "loadTree", method = RequestMethod.POST)
    public ModelAndView loadTree(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The JSON is written straight to the response, so the content type and charset must be
        // set before getWriter is called.
        response.setContentType("application/json;charset=UTF-8");
        PrintWriter out = null;
        try {
            out = response.getWriter();
            MenuTree menuTree = MenuTree.getInstance();
            // The shared tree instance is reloaded on every call, so the output reflects current
            // menu data.
            menuTree.reloadTree(null);
            // The tree is produced as checkbox-tree JSON; the false argument is passed through to
            // the tree service.
            out.write(treeService.generateJsonCheckboxTree(menuTree, false));
            out.flush();
        } catch (Exception e) {
            // Only the exception message is logged, without the stack trace.
            logger.error(e.getMessage());
            return null;
        } finally {
            if (out != null) {
                out.close();
            }
        }
        // Returning a null ModelAndView tells Spring MVC that the response has already been
        // written, so no view is rendered.
        return null;
    }


    /**
     * Runs before every handler in this controller; when an id parameter is present, the stored
     * menu is put in the model as "menu", and a missing id leaves the model unchanged.
     */
    @ModelAttribute
    public void get(@RequestParam(value = "id", required = false) String id, Model model) {
        if (StringUtils.isNotEmpty(id)) {
            model.addAttribute("menu", menuService.getById(id));
        }
    }

    @InitBinder
    public void initBinder(WebDataBinder binder) {
        // Date fields are parsed as "yyyy-MM-dd HH:mm:ss"; with lenient parsing, out-of-range
        // parts roll over (month 13 moves into the next year).
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setLenient(true);
        // The true argument lets an empty value bind as a null Date instead of causing a binding
        // error.
        binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, true));
    }

}
