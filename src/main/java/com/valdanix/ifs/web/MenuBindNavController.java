/*
 * Serves the admin screens and JSON endpoints for bindings between a menu and a navigation
 * control: list, add, view, update form, load, delete and autocomplete. The list and autocomplete
 * endpoints put request parameters into a filter map keyed by property path and, for the list, an
 * optional sort map, then ask the service for one page. Each entity in the list is turned into a
 * DTO that flattens its menu and navigation control into id and name fields. Saving here only
 * creates new records; edits posted to save/{id} under the same base path go to
 * MenuBindNavDetailController.
 */
package com.valdanix.ifs.web;

import com.valdanix.framework.bean.DataStore;
import com.valdanix.framework.bean.OperateInfo;
import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.utils.web.springmvc.SpringmvcUtils;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.dataaccess.service.IMenuBindNavService;
import com.valdanix.ifs.dto.MenuBindNavDTO;
import com.valdanix.ifs.model.Menu;
import com.valdanix.ifs.model.MenuBindNav;
import com.valdanix.ifs.model.NavControl;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.PropertyUtils;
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
@RequestMapping("/admin/menuBindNav")
public class MenuBindNavController {

    private Logger log = LoggerFactory.getLogger(MenuBindNavController.class);

    @Resource
    private IMenuBindNavService menuBindNavService;

   

    @RequestMapping("query")
	public String queryForm(Model model) {
		String menuId=SpringmvcUtils.getParameter("menuId");
		// The list view gets an empty MenuBindNav form object plus the menuId it was opened with.
		model.addAttribute("menuBindNav", new MenuBindNav());
		model.addAttribute("menuId", menuId);
		return "admin/menuBindNav/menuBindNavList";
	}

    @RequestMapping({"pageList",""})
    @ResponseBody
    public DataStore<MenuBindNavDTO> pageList(HttpServletRequest request, HttpServletResponse response) {
        // Missing or non-numeric page and rows fall back to 1 and 20; for example, rows=abc gives
        // 20.
        int page = NumberUtils.toInt(SpringmvcUtils.getParameter("page"), 1);
        int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), 20);
        String name = SpringmvcUtils.getParameter("name");
        String menuId = SpringmvcUtils.getParameter("menuId");
        Map<String, Object> filterPropertyMap = new HashMap<String, Object>();
        if (!StringUtil.isNullOrEmpty(name)){
        	// The filter keys are property paths that the service resolves; menuBindNav.menu.id limits the
        	// list to one menu.
        	filterPropertyMap.put("menuBindNav.showNavName", name);
        }
        if(!StringUtil.isNullOrEmpty(menuId)){
        	filterPropertyMap.put("menuBindNav.menu.id", menuId);
        }
        String sort = SpringmvcUtils.getParameter("sort");
        String order = SpringmvcUtils.getParameter("order");
        Map<String,String> sortValueMap =null;
        // Sorting is applied only when both sort and order are given; if either is missing, the
        // service gets a null sort map.
        if(StringUtil.isNullOrEmpty(sort) || StringUtil.isNullOrEmpty(order))
        {
        	sortValueMap=null;
        	
        }else
        {
        	sortValueMap = new HashMap<String,String>();
        	sortValueMap.put(sort, order);

        }      
     
        PageRequest pageReq = new PageRequest(page, rows, 0L);
        Page<MenuBindNav> pageResult = menuBindNavService.findPageByCondition(pageReq, filterPropertyMap, sortValueMap);
        DataStore<MenuBindNavDTO> ds = null;
        // A null page yields an empty DataStore rather than an error.
        if(pageResult != null){
        	List<MenuBindNav> menuBindNavs = pageResult.getResult();
        	List<MenuBindNavDTO> menuBindNavDTOS = new ArrayList<MenuBindNavDTO>();
        	for(MenuBindNav menuBindNav: menuBindNavs){
        		MenuBindNavDTO menuBindNavDTO = new MenuBindNavDTO();
        		try {
					PropertyUtils.copyProperties(menuBindNavDTO, menuBindNav);
				} catch (Exception e) {
					// A failed property copy is only printed. The DTO is still filled with the
					// menu and navigation fields below and is added to the list.
					e.printStackTrace();
				} //浅copy
        		// Menu and navigation control are flattened to id and name only when present, so a
        		// binding without one leaves those DTO fields unset.
        		if(menuBindNav.getMenu()!=null){
        			menuBindNavDTO.setMenuId(menuBindNav.getMenu().getId());
        			menuBindNavDTO.setMenuName(menuBindNav.getMenu().getName());
        		}
        		if(menuBindNav.getNavControl()!=null){
        			menuBindNavDTO.setNavControlId(menuBindNav.getNavControl().getId());
        			menuBindNavDTO.setNavControlName(menuBindNav.getNavControl().getName());
        		}
        		menuBindNavDTOS.add(menuBindNavDTO);
        	}
        	// The total comes from the page result, not from the size of this list, so the count
        	// covers all matching records across pages.
        	ds = new  DataStore<MenuBindNavDTO>(pageResult.getTotalRecords(),menuBindNavDTOS);
        }else{
        	ds = new  DataStore<MenuBindNavDTO>();
        }
        return ds;
    }

    @RequestMapping("add")
	public String addForm(Model model) {
		model.addAttribute("menuBindNav", new MenuBindNav());
		return "admin/menuBindNav/menuBindNavAddForm";
	}

    @RequestMapping(value = "save", method = RequestMethod.POST)
    @ResponseBody
    public OperateInfo save(MenuBindNav menuBindNav, RedirectAttributes redirectAttributes){
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		String menuId=SpringmvcUtils.getParameter("menuId");
		String navControlId=SpringmvcUtils.getParameter("navControlId");
        try {
        	// The menu and navigation control are attached as new objects that carry only the
        	// posted ids; they are not loaded through their services.
        	Menu menu=new Menu();
        	menu.setId(menuId);
        	menuBindNav.setMenu(menu);
        	NavControl navControl=new NavControl();
        	navControl.setId(navControlId);
        	menuBindNav.setNavControl(navControl);
            menuBindNavService.save(menuBindNav);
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
        model.addAttribute("menuBindNav", menuBindNavService.getById(id));
        return "admin/menuBindNav/menuBindNavUpdateForm";
    }
    @RequestMapping(value = "load/{id}", method = RequestMethod.POST)
    public ModelAndView load(@PathVariable("id") String id,HttpServletRequest request,HttpServletResponse response) throws IOException {
		// Writes the record's JSON straight to the response as UTF-8 plain text and returns null,
		// so Spring renders no view.
		response.setContentType("text/plain;charset=UTF-8");
		PrintWriter out=null;
		try {
			out=response.getWriter();
			MenuBindNav menuBindNav = menuBindNavService.getById(id);
			String json=menuBindNav.toJson();
	        out.write(json);
	        out.flush();
		} catch (Exception e) {
			// On any failure, only the message is logged and null is returned; the finally block
			// still closes the writer if it was obtained.
			log.error(e.getMessage());
			return null;
		}finally{
			if(out!=null)
				out.close();
		}
		return null;
	}

    @RequestMapping("view/{id}")
    public String viewForm(@PathVariable("id") String id, Model model) {
        model.addAttribute("menuBindNav", menuBindNavService.getById(id));
        return "admin/menuBindNav/menuBindNavViewForm";
    }

    @RequestMapping("delete/{id}")
    @ResponseBody
    public OperateInfo delete(@PathVariable("id") String id, RedirectAttributes redirectAttributes) {
        OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
        try {
            menuBindNavService.delete(id);
            oi.setOperateMessage("删除成功");
        } catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("删除失败");
        }
        oi.setOperateSuccess(operateSuccess);
        return oi;
    }
    @RequestMapping(value = "ajaxAutocomplete", method = RequestMethod.POST)
	@ResponseBody
	public Map<String,String> ajaxAutocomplete(@RequestParam("q") String q, @RequestParam("limit") String limit) {
    	int page = 1;
		// limit must parse as an integer, because Integer.valueOf(limit) is evaluated as the
		// default even when a rows parameter is sent; a numeric rows overrides it. Only the first
		// page is fetched.
		int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"),Integer.valueOf(limit));
		Map<String, Object> filterPropertyMap = new HashMap<String, Object>();
		// Names are matched through the same showNavName filter key that pageList uses.
		filterPropertyMap.put("menuBindNav.showNavName", StringUtil.clean(q));
		PageRequest pageReq = new PageRequest(page, rows, 0L);
		Page<MenuBindNav> pageResult = menuBindNavService.findPageByCondition(pageReq, filterPropertyMap, null);
		List<MenuBindNav> list = pageResult.getResult();
		StringBuffer json = new StringBuffer();
		json.append("[");
		for(MenuBindNav menuBindNav : list){
			// Each match becomes an object with id, label and value in single quotes; label and
			// value both hold the escaped display name.
			json.append("{").append("'id':").append("'").append(menuBindNav.getId()).append("',")
			.append("'label':").append("'").append(StringUtil.escapeSingleQuoted(menuBindNav.getShowNavName())).append("',")
			.append("'value':").append("'").append(StringUtil.escapeSingleQuoted(menuBindNav.getShowNavName())).append("'").append("},");
		}
		// Drops the trailing comma after the last entry. With no matches the last character is the
		// opening bracket, so the text is []. With two matches it is [{...},{...}].
		if(json.charAt(json.length()-1) == ','){
			json.deleteCharAt(json.length()-1);
		}
		json.append("]");
		Map<String,String> map = new HashMap<String,String>();
		// The array text is returned as a string under the key value, so the response body is an
		// object wrapping that string, not the array itself.
		map.put("value", json.toString());
		return map;
	}


    @InitBinder
    public void initBinder(WebDataBinder binder) {
    	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	dateFormat.setLenient(true);
    	// Dates bind with the pattern yyyy-MM-dd HH:mm:ss. Empty input becomes null, and
    	// out-of-range parts roll over under lenient parsing.
    	binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, true));
    }

    public IMenuBindNavService getMenuBindNavService() {
        return menuBindNavService;
    }

    public void setMenuBindNavService(IMenuBindNavService menuBindNavService) {
        this.menuBindNavService = menuBindNavService;
    }

}
