<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>${operateInfo.title}</title>
</head>
<body data-ctx="${ctx}">
<h2>${operateInfo.title}</h2>
<form id="form" class="edit" action="${ctx}/admin/menu/update" method="post">
	<input type="hidden" name="id" value="${fn:escapeXml(menu.id)}">
	<label><span>编码</span><input name="code" value="${fn:escapeXml(menu.code)}" required data-check="编码已存在"></label>
	<label><span>名称</span><input name="name" value="${fn:escapeXml(menu.name)}" required data-check="名称已存在"></label>
	<label><span>功能</span><select name="funcDefId" data-value="${fn:escapeXml(menu.funcDef.id)}"><option value="">（无）</option></select></label>
	<label><span>功能绑定标识</span><input name="funcBindTag" value="${fn:escapeXml(menu.funcBindTag)}"></label>
	<label><span>链接</span><input name="url" value="${fn:escapeXml(menu.url)}"></label>
	<label><span>打开方式</span><input name="target" value="${fn:escapeXml(menu.target)}"></label>
	<label><span>图标</span><input name="icon" value="${fn:escapeXml(menu.icon)}"></label>
	<label><span>高亮图标</span><input name="selectIcon" value="${fn:escapeXml(menu.selectIcon)}"></label>
	<label><span>浮动图标</span><input name="iconHover" value="${fn:escapeXml(menu.iconHover)}"></label>
	<label><span>大图标</span><input name="bigIcon" value="${fn:escapeXml(menu.bigIcon)}"></label>
	<label><span>不缓存</span><select name="noCache"><option value="0">否</option><option value="1" ${menu.noCache == 1 ? 'selected' : ''}>是</option></select></label>
	<label><span>隐藏</span><select name="hide"><option value="0">否</option><option value="1" ${menu.hide == 1 ? 'selected' : ''}>是</option></select></label>
	<label><span>权限控制</span><select name="beenPms"><option value="0">否</option><option value="1" ${menu.beenPms == 1 ? 'selected' : ''}>是</option></select></label>
	<label><span>分割式</span><input name="hasSplit" value="${fn:escapeXml(menu.hasSplit)}"></label>
	<label><span>帮助文档</span><input name="helpUrl" value="${fn:escapeXml(menu.helpUrl)}"></label>
	<label><span>应用ID</span><input name="appId" value="${fn:escapeXml(menu.appId)}"></label>
	<label><span>排序</span><input name="orderIndex" type="number" value="${fn:escapeXml(menu.orderIndex)}"></label>
	<label><span>描述</span><textarea name="description">${fn:escapeXml(menu.description)}</textarea></label>
	<button>保存</button> <span class="msg"></span>
</form>
<p><a href="${ctx}/${operateInfo.operateCallbackInfo.url}">返回${operateInfo.operateCallbackInfo.title}</a></p>
<script src="${ctx}/static/ifs.js"></script>
<script>
ifs.form('#form', 'admin/menu/checkForm');
ifs.post('admin/funcDef/pageList', {rows: 1000}).then(function (ds) {
	var s = document.querySelector('[name=funcDefId]'), v = s.getAttribute('data-value');
	(ds.rows || []).forEach(function (r) { s.add(new Option(r.name, r.id, r.id === v, r.id === v)); });
});
</script>
</body>
</html>
