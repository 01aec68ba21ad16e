/*
 * Serves the admin pages and AJAX calls for ListNavigation records under /admin/listNavigation,
 * including a checkbox tree of them. The form handlers return view names, while pageList, save,
 * delete, load, ajaxAutocomplete and loadTree return data. save links a new record to the FuncDef
 * named by the funcDefId parameter and to the stored NavControl whose id was bound from the
 * request. loadTree reloads the shared ListNavigationTree for one navControlId and has
 * ITreeService render it as JSON, holding the tree's lock for both steps.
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
import com.valdanix.ifs.dataaccess.service.IListNavigationService;
import com.valdanix.ifs.dataaccess.service.INavControlService;
import com.valdanix.ifs.dataaccess.service.tree.ListNavigationTree;
import com.valdanix.ifs.model.FuncDef;
import com.valdanix.ifs.model.ListNavigation;
import com.valdanix.ifs.model.NavControl;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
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

/**
 * ListNavigation控制类
 * 
 */
@Controller
@RequestMapping(value = "/admin/listNavigation")
public class ListNavigationController {
	/**
	 * save, load and loadTree log here. delete reports failures only through OperateInfo.
	 */
	private Logger log = LoggerFactory.getLogger(ListNavigationController.class);
	@Resource
	private IListNavigationService listNavigationService;
	/**
	 * Used only by loadTree, to render the reloaded tree as checkbox-tree JSON.
	 */
	@Resource
	private ITreeService treeService;
	/**
	 * save uses this to swap the bound NavControl for the stored one with the same id.
	 */
	@Resource
	private INavControlService navControlService;
	/**
	 * save uses this to resolve the funcDefId request parameter.
	 */
	@Resource
	private IFuncDefService funcDefService; 
	
	@RequestMapping(value = "query")
	public String queryForm(Model model) {
		// Copies navControlId from the request into the model for the list page, next to an empty
		// ListNavigation for the search form.
		String navControlId = SpringmvcUtils.getParameter("navControlId");
		model.addAttribute("listNavigation", new ListNavigation());
		model.addAttribute("navControlId", navControlId);
		return "admin/listNavigation/listNavigationList";
	}

	/**
	 * 获取分页数据
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = { "pageList", "" })
	@ResponseBody
	public DataStore<ListNavigation> pageList(HttpServletRequest request, HttpServletResponse response) {
		// Missing or non-numeric page and rows fall back to 1 and 20.
		int page = NumberUtils.toInt(SpringmvcUtils.getParameter("page"), 1);
		int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), 20);
		String name = SpringmvcUtils.getParameter("name");
		// 设置条件查询参数
		Map<String, Object> filterPropertyMap = new HashMap<String, Object>();
		// The name key is always added, with whatever getParameter returned, even a blank value.
		// How findPageByCondition treats that value decides whether the list is filtered.
		filterPropertyMap.put("listNavigation.name", name);
		// 设置排序参数
		String sort = SpringmvcUtils.getParameter("sort");
		String order = SpringmvcUtils.getParameter("order");
		Map<String, String> sortValueMap = null;
		// The sort map is built only when both values are present; for example,
		// sort=name&order=asc gives {name=asc}. Otherwise null is passed.
		if (!StringUtil.isNullOrEmpty(sort) && !StringUtil.isNullOrEmpty(order)) {
			sortValueMap = new HashMap<String, String>();
			sortValueMap.put(sort, order);
		}
		PageRequest pageReq = new PageRequest(page, rows, 0);
		Page<ListNavigation> pageResult = listNavigationService.findPageByCondition(pageReq, filterPropertyMap, sortValueMap);
		DataStore<ListNavigation> ds = null;
		// Entities go into the DataStore directly, with no DTO conversion. A null page gives an
		// empty DataStore.
		if (pageResult != null) {
			ds = new DataStore<ListNavigation>(pageResult.getTotalRecords(), pageResult.getResult());
		} else {
			ds = new DataStore<ListNavigation>();
		}
		return ds;
	}

	/**
	 * 返回添加页面
	 * 
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "add")
	public String addForm(Model model) {
		// Gives the add form a fresh, empty ListNavigation.
		model.addAttribute("listNavigation", new ListNavigation());
		return "admin/listNavigation/listNavigationAddForm";
	}

	/**
	 * 执行保存操作
	 * 
	 * @param redirectAttributes
	 * @return
	 */
	@RequestMapping(value = "save", method = RequestMethod.POST)
	@ResponseBody
	public OperateInfo save(ListNavigation listNavigation, RedirectAttributes redirectAttributes) {
		// Only the id of the NavControl bound from the request is used. The stored NavControl
		// replaces the bound one only when the lookup finds it, and otherwise the bound object
		// stays. The FuncDef is set to whatever getById returns for funcDefId.
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		String funcDefId = SpringmvcUtils.getParameter("funcDefId");
		try {
			FuncDef funcDef = funcDefService.getById(funcDefId);
			listNavigation.setFuncDef(funcDef); 
			NavControl navControl = navControlService.getById(listNavigation.getNavControl().getId());
			if (navControl != null) {
				listNavigation.setNavControl(navControl);
			}
			listNavigationService.save(listNavigation);
			oi.setOperateMessage("添加成功");
		} catch (Exception e) {
			// Any exception in the lookups or the save gives the failure message and is logged
			// with its stack trace.
			operateSuccess = false;
			oi.setOperateMessage("添加失败");
			log.error(null, e);
		}
		oi.setOperateSuccess(operateSuccess);
		return oi;
	}

	/**
	 * 返回更新页面
	 * 
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "update/{id}")
	public String updateForm(@PathVariable("id") String id, Model model) {
		// Loads the entity for the path id under the model name listNavigation for the edit page.
		model.addAttribute("listNavigation", listNavigationService.getById(id));
		return "admin/listNavigation/listNavigationUpdateForm";
	}
	
	/**
	 * ajax方式加载ListNavigation对象
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 */
	@RequestMapping(value = "load/{id}", method = RequestMethod.POST)
	public ModelAndView load(@PathVariable("id") String id, HttpServletRequest request,	HttpServletResponse response) throws IOException {
		// Writes the entity's toJson text as plain text. Returning a null ModelAndView marks the
		// response as handled, so no view is rendered.
		response.setContentType("text/plain;charset=UTF-8");
		PrintWriter out = null;
		try {
			out = response.getWriter();
			ListNavigation listNavigation = listNavigationService.getById(id);
			// A missing id makes toJson throw; the catch logs it and answers a server error.
			out.write(listNavigation.toJson());
			out.flush();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return null;
		} finally {
			// The finally block closes the writer on every path that obtained it.
			if (out != null) {
				out.close();
			}
		}
		return null;
	}

	/**
	 * 查看页面
	 * 
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "view/{id}")
	public String viewForm(@PathVariable("id") String id, Model model) {
		// Loads the entity for the path id for the read-only view page.
		model.addAttribute("listNavigation", listNavigationService.getById(id));
		return "admin/listNavigation/listNavigationViewForm";
	}

	/**
	 * 删除记录操作
	 * 
	 * @param redirectAttributes
	 * @return
	 */
	@RequestMapping(value = "delete/{id}")
	@ResponseBody
	public OperateInfo delete(@PathVariable("id") String id, RedirectAttributes redirectAttributes) {
		// Any exception from delete sets the failure flag and the message 删除失败 without being
		// logged.
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		try {
			listNavigationService.delete(id);
			oi.setOperateMessage("删除成功");
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("删除失败");
		}
		oi.setOperateSuccess(operateSuccess);
		return oi;
	}


	/**
	 * 异步自动列出名称选项
	 * 
	 * @param q
	 * @return JSON
	 */
	@RequestMapping(value = "ajaxAutocomplete", method = RequestMethod.POST)
	@ResponseBody
	public Map<String, String> ajaxAutocomplete(@RequestParam("q") String q, @RequestParam("limit") String limit) {
		// Results always come from the first page. rows takes the rows parameter when it is
		// numeric, otherwise limit: for example, limit=8 alone gives 8 rows.
		// Integer.valueOf(limit) runs first, so a non-numeric limit throws.
		int page = 1;
		int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), Integer.valueOf(limit));
		Map<String, Object> filterPropertyMap = new HashMap<String, Object>();
		filterPropertyMap.put("listNavigation.name", StringUtil.clean(q));
		PageRequest pageReq = new PageRequest(page, rows, 0);
		Page<ListNavigation> pageResult = listNavigationService.findPageByCondition(pageReq, filterPropertyMap, null);
		List<ListNavigation> list = pageResult.getResult();
		StringBuffer json = new StringBuffer();
		json.append("[");
		for (ListNavigation listNavigation : list) {
			// Names are escaped and embedded in single quotes; the output is quoted text, not
			// strict JSON.
			json.append("{").append("'id':").append("'").append(listNavigation.getId()).append("',")
					.append("'label':").append("'").append(StringUtil.escapeSingleQuoted(listNavigation.getName())).append("',")
					.append("'value':").append("'").append(StringUtil.escapeSingleQuoted(listNavigation.getName())).append("'").append("},");
		}
		// Removes the comma left after the last object, so "{...},{...}," ends as "{...},{...}]".
		// An empty result ends with '[' and comes out as "[]".
		if (json.charAt(json.length() - 1) == ',') {
			json.deleteCharAt(json.length() - 1);
		}
		json.append("]");
		Map<String, String> map = new HashMap<String, String>();
		// The array text is returned as one string under the single key value.
		map.put("value", json.toString());
		return map;
	}

	/**
	 * 加载树型菜单
	 * 
	 * @return
	 * @throws IOException 
	 */
	@RequestMapping(value="loadTree", method=RequestMethod.POST)
	public ModelAndView loadTree(HttpServletRequest request,HttpServletResponse response) throws IOException {
		// The body is JSON here, unlike the plain-text content type used by load.
		response.setContentType("application/json;charset=UTF-8");
		PrintWriter out = null;
		try {
			out = response.getWriter();
			// ListNavigationTree is a single shared instance and reloadTree changes its state, so
			// the reload and the JSON generation run under its lock, where no concurrent request
			// with another navControlId can come between.
			ListNavigationTree listNavigationTree = ListNavigationTree.getInstance();
			Map<String, Object> queryMap = new HashMap<>();
			// The navControlId parameter is the only entry passed to reloadTree, so it selects
			// which navigation entries the tree is rebuilt from.
			queryMap.put("navControlId", SpringmvcUtils.getParameter("navControlId"));
			synchronized (listNavigationTree) {
				listNavigationTree.reloadTree(queryMap);
				out.write(treeService.generateJsonCheckboxTree(listNavigationTree,false));
			}
			// Flushing happens after the lock is released; the writer belongs to this request
			// only.
			out.flush();
		}catch(Exception e){
			// Only the message is logged, and the response status is left unchanged.
			log.error(e.getMessage());
			return null;
		}finally {
			if (out != null) {
				out.close();
			}
		}
		return null;
	}

	/**
	 * 初始化对日期类数据绑定语义处理
	 */
	@InitBinder
	public void initBinder(WebDataBinder binder) {
		// Same Date handling as the other controllers: pattern yyyy-MM-dd HH:mm:ss, lenient
		// rollover, and an empty string binds to null.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setLenient(true);
		binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, true));
	}

	/**
	 * Accessors for the four injected services; calling a setter replaces the instance that the
	 * handlers call.
	 */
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

	public INavControlService getNavControlService() {
		return navControlService;
	}

	public void setNavControlService(INavControlService navControlService) {
		this.navControlService = navControlService;
	}

	public IFuncDefService getFuncDefService() {
		return funcDefService;
	}

	public void setFuncDefService(IFuncDefService funcDefService) {
		this.funcDefService = funcDefService;
	}

}
